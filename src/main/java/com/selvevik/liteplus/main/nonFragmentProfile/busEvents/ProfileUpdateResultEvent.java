/*
 * Event carrying whether a profile update succeeded, fixed at construction and exposed read-only.
 */
package com.selvevik.liteplus.main.nonFragmentProfile.busEvents;

public class ProfileUpdateResultEvent {

    private boolean successful;

    public ProfileUpdateResultEvent(boolean successful){
        this.successful = successful;
    }

    public boolean isSuccessful(){
        return successful;
    }
}
