package com.selvevik.liteplus;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;

public class LaunchSmokeTest extends AppHost {
    @Test
    public void noAccountGoesToLogin() throws Exception {
        Activity a = launch();
        System.out.println("SCREEN " + a.getClass().getName() + "\n" + visibleText(a));
        assertEquals("com.selvevik.liteplus.main.login.LoginContainer", a.getClass().getName());
    }

    @Test
    public void accountGoesHome() throws Exception {
        stubserver.Account ann = server.createUser("Ann", "ann@example.com", "secret");
        stubserver.Account bob = server.createUser("Bob", "bob@example.com", "secret");
        server.makeFriends(ann.uid, bob.uid);
        signIn(ann, "ann@example.com", "secret");
        Activity a = launch();
        waitFor("contacts", () -> visibleText(current).contains("Bob"));
        System.out.println("SCREEN " + a.getClass().getName() + "\n" + visibleText(current));
    }
}
