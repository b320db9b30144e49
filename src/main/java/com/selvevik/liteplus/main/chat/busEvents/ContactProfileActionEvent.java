/*
 * Immutable event holding one flag, fixed at construction, that tells a receiver whether to
 * navigate to the chat.
 */
package com.selvevik.liteplus.main.chat.busEvents;

public class ContactProfileActionEvent {
    private boolean navigateToChat;

    public ContactProfileActionEvent(boolean navigateToChat) {
        this.navigateToChat = navigateToChat;
    }

    public boolean isNavigateToChat() {
        return navigateToChat;
    }
}
