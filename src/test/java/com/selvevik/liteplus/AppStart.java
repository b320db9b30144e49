package com.selvevik.liteplus;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubserver.Account;

/**
 * The app's start (README): the server replacement comes up, Android (Robolectric) creates
 * Messenger and the launcher activity, and the screen reached is reported with its text and a
 * screenshot. Settings: -Dstart.account=email:password[:name] gives the device a stored account
 * that exists on the server; -Dstart.friends=Name,Name gives that account friends.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppHost {

    @Test
    public void start() throws Exception {
        // An empty setting skips the account and the friends, and the app starts with no stored
        // account.
        String account = System.getProperty("start.account", "");
        if (!account.isEmpty()) {
            // The setting splits on ':', so neither email nor password may hold one, and a value
            // without a password throws here.
            String[] parts = account.split(":");
            String name = parts.length > 2 ? parts[2] : parts[0].split("@")[0];
            Account me = server.createUser(name, parts[0], parts[1]);
            for (String friend : System.getProperty("start.friends", "").split(",")) {
                // An unset property splits to one empty string, which is skipped here, as are the
                // gaps in "A,,B".
                if (friend.isEmpty()) continue;
                Account other = server.createUser(friend, friend.toLowerCase() + "@example.com", "secret");
                server.makeFriends(me.uid, other.uid);
            }
            signIn(me, parts[0], parts[1]);
        }
        launch();
        // The login screen leaves its splash when the remote config is in; Home fills as the
        // server's pushes arrive.
        long end = System.currentTimeMillis() + 4000;
        // The condition only watches the clock, so this always waits the full 4 seconds.
        waitFor("the start to settle", () -> System.currentTimeMillis() > end);
        Activity screen = follow();
        File png = screenshot(screen, new File("target/start/" + screen.getClass().getSimpleName() + ".png"));
        System.out.println("Screen reached: " + screen.getClass().getName());
        System.out.println("Visible text:\n" + onScreenText(screen));
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
