/*
 * Login activity that hosts a non-swipeable pager of login pages and turns a successful login into
 * a stored session and a jump to HomeContainer. It starts on the transition page and moves to the
 * social-login page when a delayed runnable fires, or sooner when a RemoteConfigLoadedEvent
 * arrives; that event also rebuilds the REST services for a freshly read base URI. Subscribers
 * handle EventBus events for page changes, received user info and password-reset results, and
 * getters expose the current services, app version and GCM ID. Google login runs in order: account
 * picker result, token fetch off the main thread, login request, then processUserInfo.
 */
package com.selvevik.liteplus.main.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.CallbackManager;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.selvevik.liteplus.NonSwipeableViewPager;
import com.selvevik.liteplus.R;
import com.selvevik.liteplus.SmartFragmentStatePagerAdapter;
import com.selvevik.liteplus.main.BaseFragmentActivity;
import com.selvevik.liteplus.main.home.HomeContainer;
import com.selvevik.liteplus.main.login.busEvents.DisplayProgresDialogEvent;
import com.selvevik.liteplus.main.login.busEvents.LoginChangeIndexEvent;
import com.selvevik.liteplus.main.login.busEvents.LoginUserInfoEvent;
import com.selvevik.liteplus.main.login.busEvents.ResetPasswordResultEvent;
import com.selvevik.liteplus.main.login.busEvents.TrackEvent;
import com.selvevik.liteplus.persistance.SimpleCrudHelper;
import com.selvevik.liteplus.persistance.entities.UserAccount;
import com.selvevik.liteplus.rest.JSON.UserInfo;
import com.selvevik.liteplus.rest.MessengerLogin;
import com.selvevik.liteplus.rest.ResetPassword;
import com.selvevik.liteplus.rest.ServiceGenerator;
import com.selvevik.liteplus.tracking.SentryHelper;
import com.selvevik.liteplus.utils.RemoteConfig.RemoteConfigLoadedEvent;

import java.net.URL;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginContainer extends BaseFragmentActivity {

    /**
     * Request code 1000, used both for the account picker result and for the recovery intent that
     * RetrieveTokenTask launches.
     */
    public final int REQUEST_CODE_PICK_ACCOUNT = 1000;
    // The account picker's result is handled in onActivityResult under REQUEST_CODE_PICK_ACCOUNT.
    public final int RC_CHOOSER_ACCOUNT = REQUEST_CODE_PICK_ACCOUNT;
    /**
     * These are pager positions passed to setCurrentItem. TRANSITION_INDEX is the start page, and
     * SOCIAL_LOGIN_INDEX is the page reached after the remote-config wait.
     */
    public static final int TRANSITION_INDEX = 0;
    public static final int SOCIAL_LOGIN_INDEX = 1;
    public static final int LOGIN_INDEX = 2;
    public static final int REGISTER_INDEX = 3;

    @Bind(R.id.login_view_pager)
    NonSwipeableViewPager loginContainer;
    private SmartFragmentStatePagerAdapter<Fragment> pagerAdapter;

    /**
     * Receives every onActivityResult call before the Google account-picker handling runs.
     */
    private CallbackManager facebookCallbackManager;

    /**
     * Both values are sent with each Google login request, and ForgotPasswordDialog also reads
     * appVersion for password resets.
     */
    private int appVersion;
    private String gcmID;
    /**
     * Holds the account chosen in the picker, which is then handed to RetrieveTokenTask.
     */
    private String accountName;

    /**
     * Built for the current uri and replaced when remote config loads while the transition page is
     * showing, so callers should fetch them through the getters at use time.
     */
    private MessengerLogin loginService;
    private ResetPassword resetPasswordService;

    /**
     * Base URI the services were built for, chosen by getUri from the enable_ssl preference.
     */
    private String uri;

    /**
     * Bound to the main looper, so the delayed transition touches the pager on the UI thread.
     * processRemoteConfig clears this queue when it moves on early.
     */
    private Handler remoteFetchHandler;
    /**
     * Delays in milliseconds: 2000 normally and 16000 on the first launch. The longer wait leaves
     * more time for a RemoteConfigLoadedEvent to trigger the transition first.
     */
    private static final int TIMEOUT = 2 * 1000;
    private static final int FIRST_TIME_TIMEOUT = 16 * 1000;

    @Override
    public void setActivityName() {
        activityName = "LOGIN_ACTIVITY";
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.login_activity_container);

        facebookCallbackManager = CallbackManager.Factory.create();

        ButterKnife.bind(this);

        pagerAdapter = new LoginPageAdapter(getSupportFragmentManager());

        loginContainer.setAdapter(pagerAdapter);

        // The pager ends on the transition page. With an offscreen limit of 1, the adjacent
        // social-login page is kept alive while the transition page shows.
        loginContainer.setCurrentItem(SOCIAL_LOGIN_INDEX);
        loginContainer.setCurrentItem(TRANSITION_INDEX);

        loginContainer.setOffscreenPageLimit(1);

        // If either read throws, these defaults stay in place and the exception is only printed.
        appVersion = 0;
        gcmID = "";
        try {
            appVersion = appUtils.getAppVersionCode();
            gcmID = sharedPreferencesHelper.getGcmRegToken(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        uri = getUri();
        // Both REST services share the URI chosen by getUri.
        loginService = ServiceGenerator.createService(MessengerLogin.class, uri);
        resetPasswordService = ServiceGenerator.createService(ResetPassword.class, uri);

        remoteFetchHandler = new Handler(getMainLooper());

        // The first launch waits FIRST_TIME_TIMEOUT (16 s) and later launches wait TIMEOUT (2 s).
        // The flag is cleared only when the transition runs, so a launch that exits before then
        // still gets the long wait next time.
        int waitTime = sharedPreferencesHelper.getFirstTimeInApp() ? FIRST_TIME_TIMEOUT : TIMEOUT;

        remoteFetchHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handleTransitionToSocialLogin();
            }
        }, waitTime);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to the Facebook callback manager first, whatever its request code.
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data);

        // Any cancelled result, from any request code, is tracked and shown as a cancelled Google
        // login. An OK result for REQUEST_CODE_PICK_ACCOUNT starts the token fetch, and all other
        // results do nothing further here.
        if (resultCode != RESULT_CANCELED) {
            if (requestCode == REQUEST_CODE_PICK_ACCOUNT && resultCode == RESULT_OK) {
                accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                // The progress event is posted before the background task starts, and the account
                // name is matched against the device accounts inside RetrieveTokenTask.
                EventBus.getDefault().post(new DisplayProgresDialogEvent(true));
                new RetrieveTokenTask().execute(accountName);
            }
        } else {
            EventBus.getDefault().post(new TrackEvent("click", "Login with Google canceled", false, null));

            // Snackbar needs a view, so nothing is shown when no view has focus.
            if (getCurrentFocus() != null) {
                Snackbar.make(getCurrentFocus(), getString(R.string.login_googleLoginCanceled), Snackbar.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

        // A null intent is swapped for an empty Intent, so super always receives a non-null one.
        if (intent == null){
            intent = new Intent();
        }

        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChangedIndexEvent(LoginChangeIndexEvent event) {
        // Animated move to the page position the event carries.
        loginContainer.setCurrentItem(event.getIndex(), true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUserInfoEvent(LoginUserInfoEvent loginUserInfoEvent) {
        processUserInfo(loginUserInfoEvent.getUserInfo());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void displayPasswordResetResult(ResetPasswordResultEvent event) {
        String result;
        // The message is chosen in three cases. Success gives the success text. The error itself
        // is shown only when it equals the no_connection text that ForgotPasswordDialog posts
        // offline. Anything else, such as a Retrofit error message, gives the generic failure
        // text.
        if (event.isSuccess()){
            result = getString(R.string.login_passwordResetSuccessful);
        } else if (event.getError() != null && event.getError().equals(getString(R.string.no_connection))){
            result = event.getError();
        } else {
            result = getString(R.string.login_passwordResetFailed);
        }

        // The dialog has no buttons, so it is closed by pressing back or touching outside it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.login_resetPasswordTitle);
        builder.setMessage(result);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void processRemoteConfig(RemoteConfigLoadedEvent event) {
        // Acts only while the transition page is showing. A config that loads after the pager has
        // moved on leaves the URI and services unchanged.
        if (loginContainer.getCurrentItem() == TRANSITION_INDEX) {
            // Cancel the pending delayed transition
            remoteFetchHandler.removeCallbacksAndMessages(null);

            // Services are rebuilt from a freshly read URI, so later logins and resets use the
            // enable_ssl value as it stands now.
            uri = getUri();
            loginService = ServiceGenerator.createService(MessengerLogin.class, uri);
            resetPasswordService = ServiceGenerator.createService(ResetPassword.class, uri);

            handleTransitionToSocialLogin();
        }
    }

    /**
     * Shared by the timer and processRemoteConfig. Clearing the first-time flag makes later
     * launches use the short TIMEOUT.
     */
    private void handleTransitionToSocialLogin(){
        loginContainer.setCurrentItem(SOCIAL_LOGIN_INDEX, true);
        sharedPreferencesHelper.storeFirstTimeInApp(false);
    }

    /**
     * Reached from LoginUserInfoEvent and from a successful Google login. It stores the token,
     * user ID, display name and the whole UserInfo in preferences, then opens HomeContainer with
     * CLEAR_TOP and NEW_TASK and finishes this activity.
     */
    private void processUserInfo(UserInfo userInfo) {
        String uid = userInfo.getUser().getUid();
        String displayName = userInfo.getUser().getDisplayname();
        sharedPreferencesHelper.storeToken(userInfo.getToken());
        sharedPreferencesHelper.storeUserID(uid);
        sharedPreferencesHelper.storeUserName(displayName);
        sharedPreferencesHelper.storeUserInfo(userInfo);

        // A returning uid reuses its existing row, and a new uid gets a fresh UserAccount with
        // only uid set; either way lastSeen is stamped and the row saved.
        UserAccount userAccount = SimpleCrudHelper.getByColumn(UserAccount.class, "uid", uid);
        if (userAccount == null) {
            userAccount = new UserAccount();
            userAccount.setUid(uid);
        }

        userAccount.setLastSeen(new Date());
        userAccount.save();

        Intent intent = new Intent(LoginContainer.this, HomeContainer.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    public CallbackManager getFacebookCallbackManager() {
        return facebookCallbackManager;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public MessengerLogin getLoginService() {
        return loginService;
    }

    public ResetPassword getResetPasswordService() {
        return resetPasswordService;
    }

    public String getGcmID() {
        return gcmID;
    }

    private boolean checkPlayService() {
        return true;
    }

    private void doLoginRequest(MessengerLogin loginService, final String accessToken) {

        // Sends the Google access token with appVersion and gcmID, and the result arrives through
        // this Retrofit callback.
        loginService.loginGoogle(accessToken, appVersion, gcmID, new retrofit.Callback<UserInfo>() {
            @Override
            public void success(UserInfo userInfo, Response response) {
                // Any exception in this block, including one thrown inside processUserInfo, is
                // logged and rerouted to failure, so the user sees the failure snackbar.
                try {
                    URL url = new URL(response.getUrl());
                    // Stores whether the final response URL used https. For example, protocol
                    // "HTTPS" lowercases to "https" and stores true.
                    sharedPreferencesHelper.storeIsUserSSL(url.getProtocol().toLowerCase().equals("https"));
                    EventBus.getDefault().post(new TrackEvent("click", "Login with Google successful", false, null));
                    processUserInfo(userInfo);
                } catch (Exception e){
                    SentryHelper.logException("Exception when trying to extract url on Google login success.", e, null, null);
                    failure(RetrofitError.unexpectedError(response.getUrl(), e));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getCurrentFocus() != null) {
                    Snackbar.make(getCurrentFocus(), R.string.login_googleLoginFailed, Snackbar.LENGTH_LONG).show();
                }
                EventBus.getDefault().post(new TrackEvent("click", "Google login failed", false, null));
            }
        });
    }

    private String getUri() {
        // An enable_ssl value of true picks the domain_ssl string resource, and false picks the
        // plain domain.
        return sharedPreferencesHelper.getBoolean("enable_ssl") ? getString(R.string.domain_ssl) : getString(R.string.domain);
    }

    /**
     * Fetches a Google OAuth token off the main thread for the account named in params[0]. It
     * returns null when no device account has that name or the fetch throws.
     */
    private class RetrieveTokenTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String accountName = params[0];
            String token = null;
            // This is the scope string format GoogleAuthUtil takes: the oauth2: prefix followed by
            // space-separated scopes.
            String scopes = "oauth2:profile email";
            try {
                Account[] accounts = AccountManager.get(LoginContainer.this).getAccounts();

                for (Account account : accounts) {
                    // Stops at the first account whose name matches exactly.
                    if (account.name.equals(accountName)) {
                        token = GoogleAuthUtil.getToken(LoginContainer.this, account, scopes);
                        break;
                    }
                }
            } catch (Exception e) {
                if (getCurrentFocus() != null) {
                    Snackbar.make(getCurrentFocus(), e.getMessage(), Snackbar.LENGTH_LONG).show();
                }

                EventBus.getDefault().post(new TrackEvent(null, null, true, e));

                // A recoverable auth error launches its resolution intent under
                // REQUEST_CODE_PICK_ACCOUNT, so its result comes back through onActivityResult
                // under that code.
                if (e instanceof UserRecoverableAuthException) {
                    startActivityForResult(((UserRecoverableAuthException)e).getIntent(), REQUEST_CODE_PICK_ACCOUNT);
                }
            }

            return token;
        }

        @Override
        protected void onPostExecute(String token) {
            super.onPostExecute(token);

            // Only a non-null, non-blank token starts the login request; otherwise the task ends
            // with no further action.
            if (token != null && !token.trim().equals("")) {
                doLoginRequest(loginService, token);
            }
        }
    }
}
