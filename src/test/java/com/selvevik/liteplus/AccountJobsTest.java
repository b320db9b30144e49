/*
 * Drives the app's account flows end to end under Robolectric. Each test seeds the stub server,
 * launches the app from its launcher, clicks views on the login pager's pages, then polls with
 * waitFor until a text, dialog or activity appears. Outcomes are read back from the stored shared
 * preferences, the server's record of a user, the dialogs shown and the services AppHost follows.
 * Most tests start from loginScreen, so the pager has settled on its social page before its pages
 * are read. The private helpers find the pager and its pages, type into fields and read dialog
 * messages.
 */
package com.selvevik.liteplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.selvevik.liteplus.main.home.HomeContainer;
import com.selvevik.liteplus.main.login.LoginContainer;

import com.selvevik.liteplus.sockets.SocketService;
import com.selvevik.liteplus.utils.RemoteConfig.RemoteConfigHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.Account;

/** Jobs 2 to 7: register, log in, reset password, Facebook, Google, log out. */
public class AccountJobsTest extends AppHost {

    /**
     * Registers twice on one page. The first try uses an email the server already holds and must
     * show the register error; the second uses a fresh email and must reach the home screen.
     */
    @Test
    public void registerWithEmail() {
        // The taken address is seeded so that the first attempt is refused.
        server.createUser("Taken", "taken@example.com", "secret");
        LoginContainer login = loginScreen();
        page(login, LoginContainer.SOCIAL_LOGIN_INDEX).findViewById(R.id.tv_go_to_register).performClick();
        // Lets the switch to the register page run before that page is read.
        idle();
        View page = page(login, LoginContainer.REGISTER_INDEX);
        type(page, R.id.et_name, "Cleo");
        type(page, R.id.et_email, "taken@example.com");
        type(page, R.id.et_password, "secret");
        page.findViewById(R.id.btn_register).performClick();
        // The refusal comes back from the stub server, so the test polls the looper instead of
        // idling once.
        waitFor("refusal", () -> visibleText(login).contains(login.getString(R.string.register_registerError)));

        // Name and password stay typed; only the email changes for the second try.
        type(page, R.id.et_email, "cleo@example.com");
        page.findViewById(R.id.btn_register).performClick();
        // follow starts whatever activity the app requested after the reply, so this holds once
        // the home container is running.
        waitFor("home", () -> follow() instanceof HomeContainer);
        // The stored user ID must name a server user whose description holds the quoted name.
        assertTrue(server.describeUser(preferences().getUserID()).contains("\"Cleo\""));
    }

    @Test
    public void logInWithEmail() {
        server.createUser("Dana", "dana@example.com", "secret");
        LoginContainer login = loginScreen();
        page(login, LoginContainer.SOCIAL_LOGIN_INDEX).findViewById(R.id.tv_go_to_login).performClick();
        // The user takes a few seconds to type; the remote config arriving meanwhile keeps the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The pager must still show the login page after the four seconds of looper time.
        assertEquals(LoginContainer.LOGIN_INDEX, pager(login).getCurrentItem());
        View page = page(login, LoginContainer.LOGIN_INDEX);
        type(page, R.id.et_email, "dana@example.com");
        type(page, R.id.et_password, "wrong");
        page.findViewById(R.id.btn_login).performClick();
        // A wrong password must show both the error and the prompt to register.
        waitFor("error and link to register", () -> visibleText(login).contains(login.getString(R.string.login_loginError))
                && visibleText(login).contains(login.getString(R.string.login_noAccount)));

        type(page, R.id.et_password, "secret");
        page.findViewById(R.id.btn_login).performClick();
        waitFor("home", () -> follow() instanceof HomeContainer);
        assertEquals("Dana", preferences().getUserName());
    }

    @Test
    public void resetForgottenPassword() {
        server.createUser("Eve", "eve@example.com", "secret");
        LoginContainer login = loginScreen();
        page(login, LoginContainer.SOCIAL_LOGIN_INDEX).findViewById(R.id.tv_go_to_login).performClick();
        idle();
        View page = page(login, LoginContainer.LOGIN_INDEX);
        String failed = login.getString(R.string.login_passwordResetFailed);
        String done = login.getString(R.string.login_passwordResetSuccessful);
        // An empty email sends nothing; an unknown one fails; a known one succeeds.
        for (String email : new String[]{"", "nobody@example.com", "eve@example.com"}) {
            page.findViewById(R.id.tv_forgot_password).performClick();
            idle();
            // The forgot-password click shows an AlertDialog holding an email field, and it is the
            // latest dialog.
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.et_email)).setText(email);
            // Result dialogs are counted before the click so that the wait ends only on a new one.
            int shown = results().size();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // An empty email produces no result dialog, so waiting for one would time out.
            if (!email.isEmpty()) waitFor("result of " + email, () -> results().size() > shown);
        }
        // Only the unknown and the known email leave a message, failure first and then success.
        assertEquals(Arrays.asList(failed, done), results());
    }

    @Test
    public void logInWithFacebook() throws Exception {
        LoginContainer login = loginScreen();
        facebookLogin(login);
        waitFor("home", () -> follow() instanceof HomeContainer);
        assertEquals("Facebook user", preferences().getUserName());
    }

    @Test
    public void facebookLoginFailingOnTheSecureServerIsNotResentInPlainText() throws Exception {
        // The setting is changed right after launch, before the test waits for the social page.
        LoginContainer login = (LoginContainer) launch();
        // The remote config turns the secure server on; it does not answer here.
        Map<String, String> remote = ReflectionHelpers.getField(FirebaseRemoteConfig.getInstance(), "defaults");
        remote.put(RemoteConfigHelper.SSL_KEY, "true");
        waitFor("social page", () -> pager(login).getCurrentItem() == LoginContainer.SOCIAL_LOGIN_INDEX);
        facebookLogin(login);
        waitFor("the error", () -> visibleText(login).contains(login.getString(R.string.social_loginFailed)));
        // The failed login must leave the stored token empty.
        assertEquals("", preferences().getToken());
    }

    /** The user signs in on Facebook's own screen, which returns the SDK's token. */
    private void facebookLogin(LoginContainer login) throws Exception {
        // The click makes the SDK start its own login activity; Robolectric records that intent
        // without running it.
        page(login, LoginContainer.SOCIAL_LOGIN_INDEX).findViewById(R.id.btn_fb_sign_in).performClick();
        Intent facebookLogin = shadowOf(app).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", facebookLogin.getComponent().getClassName());

        // What the SDK's login activity returns: the request it was given, with a token granting
        // some of the permissions asked for.
        Parcelable request = facebookLogin.getParcelableExtra("request");
        // A token granting two permissions, built from the SDK's application ID and a user id,
        // with the remaining fields null.
        AccessToken token = new AccessToken("fb-token", FacebookSdk.getApplicationId(), "fb-user",
                Arrays.asList("public_profile", "email"), null, null, null, null);
        // createTokenResult is not public, so it is looked up and made accessible by reflection.
        // Its first parameter type is taken from the request's own class.
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        tokenResult.setAccessible(true);
        // The result goes under the extra key that the SDK's login fragment reads.
        Intent result = new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, request, token));
        // Delivering the result to the login screen passes it on to the SDK's callback, as when
        // Facebook's activity finishes.
        shadowOf(login).receiveResult(facebookLogin, Activity.RESULT_OK, result);
    }

    @Test
    public void googleButtonWithoutPlayServices() {
        LoginContainer login = loginScreen();
        // The Google sign-in view is a group, and its first child takes the click.
        ViewGroup google = (ViewGroup) page(login, LoginContainer.SOCIAL_LOGIN_INDEX).findViewById(R.id.btn_google_sign_in);
        google.getChildAt(0).performClick();
        idle();
        // Without Play services, the first click only shows the missing-services message.
        assertEquals(login.getString(R.string.missingGoogleServicesMsg), message(ShadowDialog.getLatestDialog()));

        // The account picker's answer goes to the token task, which Google Play services must serve.
        shadowOf(AccountManager.get(app)).addAccount(new android.accounts.Account("fay@gmail.com", "com.google"));
        // Hands the account picker's answer straight to the login screen under the pick request
        // code.
        login.onActivityResult(login.REQUEST_CODE_PICK_ACCOUNT, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "fay@gmail.com"));
        // GoogleAuthUtil refuses for want of the services and hands the app their install page,
        // started after the launch of this screen.
        waitFor("recovery", () -> {
            ShadowActivity.IntentForResult next = shadowOf(login).peekNextStartedActivityForResult();
            // The install page is started for a result with the same request code as the account
            // pick, which sets it apart from activities started earlier.
            return next != null && next.requestCode == login.REQUEST_CODE_PICK_ACCOUNT;
        });
        assertEquals("com.android.vending", shadowOf(login).getNextStartedActivityForResult().intent.getPackage());
        // No token is stored when the Google token cannot be fetched.
        assertEquals("", preferences().getToken());
    }

    @Test
    public void logOutFromSettings() {
        Account gus = server.createUser("Gus", "gus@example.com", "secret");
        // signIn logs in over REST and stores the session, so launch goes on to the home screen.
        signIn(gus, "gus@example.com", "secret");
        Activity home = launch();
        ((ViewPager) home.findViewById(R.id.home_view_pager)).setCurrentItem(HomeContainer.SETTINGS_INDEX);
        idle();
        home.findViewById(R.id.btn_logOut).performClick();
        assertTrue(follow() instanceof LoginContainer);
        assertEquals("", preferences().getToken());
        // service returns null when AppHost holds no controller for the socket service, so it must
        // have stopped itself or never started.
        assertNull(service(SocketService.class));
    }

    @Test
    public void forcedLogoutWhenAccountInactive() {
        Account hal = server.createUser("Hal", "hal@example.com", "secret");
        signIn(hal, "hal@example.com", "secret");
        Activity home = launch();
        // The account is deactivated only on the server, so the app has to learn of it from the
        // server.
        server.setActivated(hal.uid, false);
        // The screen-on broadcast reaches ScreenReceiver, which posts a socket restart event; the
        // reported logout reason is expected to follow.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        String reason = home.getString(R.string.force_logout_reason_reported);
        waitFor("logout dialog", () -> reason.equals(message(ShadowDialog.getLatestDialog())));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(follow() instanceof LoginContainer);
        assertEquals("", preferences().getToken());
        // A fresh launch must also land on the login screen, so the logout outlasts the activity.
        assertTrue(launch() instanceof LoginContainer);
    }

    /**
     * Launches the app and waits until the pager has moved to the social page, which most tests
     * start from.
     */
    private LoginContainer loginScreen() {
        LoginContainer login = (LoginContainer) launch();
        waitFor("social page", () -> pager(login).getCurrentItem() == LoginContainer.SOCIAL_LOGIN_INDEX);
        return login;
    }

    private static ViewPager pager(Activity login) {
        return (ViewPager) login.findViewById(R.id.login_view_pager);
    }

    private static View page(Activity login, int index) {
        // The page view comes from the fragment that the adapter has registered at that index.
        return ((SmartFragmentStatePagerAdapter<?>) pager(login).getAdapter()).getRegisteredFragment(index).getView();
    }

    private static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    private static String message(Dialog dialog) {
        // Null when there is no dialog or it has no standard message view.
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** The messages of the password-reset result dialogs shown so far. */
    private static List<String> results() {
        List<String> messages = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            String message = message(dialog);
            // Dialogs whose message is missing or empty are skipped, so only dialogs with message
            // text are listed, in the order they were shown.
            if (message != null && !message.isEmpty()) messages.add(message);
        }
        return messages;
    }
}
