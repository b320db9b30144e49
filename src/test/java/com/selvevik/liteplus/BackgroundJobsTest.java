package com.selvevik.liteplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.selvevik.liteplus.gcm.MessengerGcmListenerService;
import com.selvevik.liteplus.main.chat.ChatContainer;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.Test;

import java.time.Instant;
import java.util.List;

import stubserver.Account;

/** Jobs 28 to 31: push, ads, remote config and tracking, connectivity. */
public class BackgroundJobsTest extends AppHost {

    @Test
    public void pushedMessageIsNotifiedAndItsTapOpensTheChat() throws Exception {
        Account ann = server.createUser("Ann", "ann@example.com", "secret");
        Account bob = server.createUser("Bob", "bob@example.com", "secret");
        server.makeFriends(ann.uid, bob.uid);
        String room = server.createChatroom(ann.uid, bob.uid);
        signIn(ann, "ann@example.com", "secret");
        Activity home = launch();
        waitFor("Bob on the contacts page", () -> visibleText(home).contains("Bob"));
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(home);

        JSONObject message = new JSONObject().put("destination", ann.uid).put("msgid", "m1")
                .put("ts", Instant.now().toString()).put("sender", bob.uid).put("idchat", room)
                .put("msg", new JSONObject().put("type", "text").put("data", "Hello from Bob"));
        app.startService(new Intent(app, MessengerGcmListenerService.class)
                .putExtra("from", "123456789012").putExtra("message", message.toString()));
        follow();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("the notification", () -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Bob", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hello from Bob", notification.extras.getString(Notification.EXTRA_TEXT));

        Activity chat = launch(shadowOf(notification.contentIntent).getSavedIntent());
        waitFor("the chat", () -> follow() instanceof ChatContainer);
        waitFor("the message", () -> visibleText(current).contains("Hello from Bob"));
    }
}
