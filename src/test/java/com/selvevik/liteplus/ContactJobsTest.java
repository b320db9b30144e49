package com.selvevik.liteplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selvevik.liteplus.main.home.HomeContainer;

import org.json.JSONObject;
import org.junit.Test;

import java.util.UUID;

import stubserver.Account;

/** Jobs 8 to 13: contacts list, delete, report, user search, friend requests. */
public class ContactJobsTest extends AppHost {

    @Test
    public void contactsPageShowsPushedContactsWithStatusLastMessageAndFilter() throws Exception {
        Account ann = server.createUser("Ann", "ann8@example.com", "secret");
        Account bob = server.createUser("Bob", "bob8@example.com", "secret");
        Account cleo = server.createUser("Cleo", "cleo8@example.com", "secret");
        server.makeFriends(ann.uid, bob.uid);
        server.makeFriends(ann.uid, cleo.uid);
        String room = server.createChatroom(ann.uid, bob.uid);
        signIn(ann, "ann8@example.com", "secret");
        launch();
        ((ViewPager) current.findViewById(R.id.home_view_pager)).setCurrentItem(HomeContainer.CONTACTS_INDEX);

        waitFor("pushed contacts", () -> row("Bob") != null && row("Cleo") != null);
        assertEquals("offline", text(row("Bob"), R.id.tv_onlineStatus));

        Peer peer = new Peer(app.getString(R.string.domain), bob);
        waitFor("Bob online", () -> "online".equals(text(row("Bob"), R.id.tv_onlineStatus)));
        peer.emit("chat message", new JSONObject().put("idchat", room).put("msgid", UUID.randomUUID().toString())
                .put("msg", new JSONObject().put("type", "text").put("data", "Hi Ann")));
        waitFor("last message", () -> "Hi Ann".equals(text(row("Bob"), R.id.tv_lastMsg)));
        TextView name = row("Bob").findViewById(R.id.tv_displayName);
        assertEquals(Typeface.BOLD, name.getTypeface().getStyle());
        peer.close();
        waitFor("Bob offline", () -> "offline".equals(text(row("Bob"), R.id.tv_onlineStatus)));

        ((EditText) current.findViewById(R.id.et_searchContact)).setText("cle");
        waitFor("filtered list", () -> row("Bob") == null && row("Cleo") != null);
    }

    /** The contact row on screen showing that name, or null. */
    private View row(String name) {
        return row((ViewGroup) current.findViewById(R.id.rv_contacts), name);
    }

    private static View row(ViewGroup group, String name) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getId() == R.id.rl_contact_row_main && child.isShown()
                    && name.equals(text(child, R.id.tv_displayName))) return child;
            if (child instanceof ViewGroup) {
                View found = row((ViewGroup) child, name);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String text(View view, int id) {
        return view == null ? null : ((TextView) view.findViewById(id)).getText().toString();
    }
}
