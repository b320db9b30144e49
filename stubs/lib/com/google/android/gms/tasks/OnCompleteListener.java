// Stand-in for com.google.android.gms.tasks (play-services-tasks), which can't be had here in a
// form that fits play-services 8.4.0: only what the app calls.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
