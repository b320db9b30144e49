// Stand-in for com.google.android.gms.tasks (play-services-tasks), which can't be had here in a
// form that fits play-services 8.4.0: only what the app calls.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {

    public abstract boolean isSuccessful();

    /**
     * Calls the listener once the task is complete (at once if it already is).
     */
    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
