/*
 * Carries one flag telling a subscriber whether to show or hide a progress dialog.
 */
package com.selvevik.liteplus.main.login.busEvents;

public class DisplayProgresDialogEvent {

    boolean shouldDisplay;

    public DisplayProgresDialogEvent(boolean shouldDisplay) {
        this.shouldDisplay = shouldDisplay;
    }

    public boolean isShouldDisplay() {
        return shouldDisplay;
    }

}
