package com.selvevik.liteplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvevik.liteplus.main.chat.ChatContainer;
import com.selvevik.liteplus.main.home.HomeContainer;

import org.junit.Test;

import stubserver.Account;

/** Jobs 14 to 21: the chat with a contact. */
public class ChatJobsTest extends AppHost {

    private Account ann, bob;

    private ChatContainer openChatWithBob() {
        ann = server.createUser("Ann", "ann@example.com", "secret");
        bob = server.createUser("Bob", "bob@example.com", "secret");
        server.makeFriends(ann.uid, bob.uid);
        signIn(ann, "ann@example.com", "secret");
        Activity home = launch();
        ((ViewPager) home.findViewById(R.id.home_view_pager)).setCurrentItem(HomeContainer.CONTACTS_INDEX);
        waitFor("Bob on the contacts page", () -> rowWith(home.getWindow().getDecorView(), "Bob") != null);
        rowWith(home.getWindow().getDecorView(), "Bob").performClick();
        waitFor("the chat", () -> follow() instanceof ChatContainer);
        return (ChatContainer) current;
    }

    @Test
    public void tappingAFriendWithoutChatroomCreatesOneAndOpensTheChatPage() {
        ChatContainer chat = openChatWithBob();
        ViewPager pages = (ViewPager) chat.findViewById(R.id.chat_container);
        assertEquals(1, pages.getCurrentItem());
        assertTrue(visibleText(chat).contains("Bob"));
        waitFor("the chatroom", () -> !chat.waitForChatroom().isEmpty());
        assertTrue(server.describeUser(bob.uid) != null);
    }

    /** The contact row whose name reads the given text. */
    private static View rowWith(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            View row = view;
            while (row.getParent() instanceof View && ((View) row.getParent()).getId() != R.id.rl_contact_row_main)
                row = (View) row.getParent();
            return row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = rowWith(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }
}
