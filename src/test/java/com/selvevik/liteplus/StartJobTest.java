/*
 * Checks the launch in two states: with no signed-in account the app must open LoginContainer on
 * its transition page and then move to the social login page, and with a signed-in account it must
 * open HomeContainer, start SocketService and show the friend and request that the server set up
 * before launch.
 */
package com.selvevik.liteplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.selvevik.liteplus.main.home.HomeContainer;
import com.selvevik.liteplus.main.login.LoginContainer;
import com.selvevik.liteplus.sockets.SocketManager;
import com.selvevik.liteplus.sockets.SocketService;

import org.junit.Test;

import stubserver.Account;

/** Job 1: the launch, with no stored account and with one. */
public class StartJobTest extends AppHost {

    @Test
    public void withoutAccountTheLoginScreenShowsItsSplashThenTheSocialPage() {
        Activity screen = launch();
        assertTrue(screen instanceof LoginContainer);
        ViewPager pager = (ViewPager) screen.findViewById(R.id.login_view_pager);
        // The pager starts on the transition page, so this check has to run before the wait below
        // moves it on.
        assertEquals(LoginContainer.TRANSITION_INDEX, pager.getCurrentItem());
        waitFor("the social page", () -> pager.getCurrentItem() == LoginContainer.SOCIAL_LOGIN_INDEX);
        // The social page by its buttons: Google, and the links to email login and registration (the
        // Facebook button's text follows the Facebook SDK's token, which an earlier test may have left).
        String text = visibleText(screen);
        for (int button : new int[] {com.google.android.gms.R.string.common_signin_button_text_long,
                R.string.login, R.string.register}) {
            // The expected string is the assertion message, so a failure names the missing button.
            assertTrue(app.getString(button), text.contains(app.getString(button)));
        }
    }

    @Test
    public void withAccountHomeOpensAndTheSocketReceivesTheServersPushes() {
        Account ann = server.createUser("Ann", "ann@example.com", "secret");
        Account bob = server.createUser("Bob", "bob@example.com", "secret");
        // Bob as Ann's friend and Carol's pending request to Ann can reach Ann's home screen only
        // from the server.
        server.makeFriends(ann.uid, bob.uid);
        Account carol = server.createUser("Carol", "carol@example.com", "secret");
        server.addRequest(carol.uid, ann.uid);
        // Storing the account before launch makes the launch take the signed-in path.
        signIn(ann, "ann@example.com", "secret");

        Activity screen = launch();
        assertTrue(screen instanceof HomeContainer);
        assertNotNull(service(SocketService.class));
        waitFor("Bob on the contacts page", () -> visibleText(screen).contains("Bob"));
        waitFor("Carol's request", () -> visibleText(screen).contains("Carol"));
        // The socket for the configured domain must still be connected after the pushes arrived.
        assertTrue(SocketManager.getInstance(app).getSocket(app.getString(R.string.domain)).getSocket().connected());
    }
}
