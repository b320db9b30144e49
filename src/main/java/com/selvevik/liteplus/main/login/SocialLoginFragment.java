/*
 * Runs the social sign-in screen: Facebook and Google buttons, two links that switch the host to
 * its login or register page, an error line and an optional banner ad. A Facebook login result
 * comes back through the callback registered on the host's callback manager. doLoginRequest then
 * sends the token to the login service behind a progress dialog, posts LoginUserInfoEvent on
 * success, and shows an error and logs out of Facebook on failure. The Google button checks
 * connectivity, Play services and account permission before starting the account picker through
 * the activity. Later progress and tracking updates arrive as bus events, received only between
 * onStart and onStop. The host activity must be a LoginContainer.
 */
package com.selvevik.liteplus.main.login;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.Scope;
import com.selvevik.liteplus.R;
import com.selvevik.liteplus.main.BaseFragment;
import com.selvevik.liteplus.main.login.busEvents.DisplayProgresDialogEvent;
import com.selvevik.liteplus.main.login.busEvents.LoginChangeIndexEvent;
import com.selvevik.liteplus.main.login.busEvents.LoginUserInfoEvent;
import com.selvevik.liteplus.main.login.busEvents.TrackEvent;
import com.selvevik.liteplus.rest.JSON.UserInfo;
import com.selvevik.liteplus.rest.MessengerLogin;
import com.selvevik.liteplus.tracking.SentryHelper;
import com.selvevik.liteplus.utils.PermissionHelper;
import com.selvevik.liteplus.utils.RemoteConfig.RemoteConfigLoadedEvent;

import java.net.URL;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SocialLoginFragment extends BaseFragment {

    @Bind(R.id.btn_fb_sign_in)
    LoginButton btn_fb_sign_in;

    @Bind(R.id.btn_google_sign_in)
    SignInButton btn_google_sign_in;

    @Bind(R.id.tv_go_to_login)
    TextView tv_go_to_login;

    @Bind(R.id.tv_go_to_register)
    TextView tv_go_to_register;

    @Bind(R.id.tv_error)
    TextView tv_error;

    @Bind(R.id.av_bottomBanner)
    AdView bottomBanner;

    /**
     * One progress dialog at a time is kept here; showDialog and doLoginRequest dismiss it before
     * replacing it.
     */
    private ProgressDialog connectingDialog;

    /**
     * The last permission prompt is kept so a repeated tap can dismiss it before a new one is
     * shown.
     */
    private AlertDialog permissionDialog;
    public static final int PERMISSION_GET_ACCOUNTS = 202;


    /**
     * Built in onCreate, which runs before onCreateView, so setUpUI can read its scopes.
     */
    GoogleSignInOptions gso;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        screenName = "/unifiedLoginScreen";
        category = "unifiedLoginActivity";
        shouldTrack = true;
        super.onCreate(savedInstanceState);


        // Configure sign-in to request the user's ID, email address, and basic
// profile. ID and basic profile are included in DEFAULT_SIGN_IN.
         gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope("https://www.googleapis.com/auth/plus.login"))
                .requestScopes(new Scope("https://www.googleapis.com/auth/plus.me"))
                .requestEmail()
                .build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.login_fragment_social, container, false);
        // Binding must come before the setup calls below, because they all use the bound fields.
        ButterKnife.bind(this, rootView);

        setUpUI();

        facebookSingInSetup();

        loadAds();

        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Subscriber methods below get events only while the fragment is started, and posting
        // thread does not matter since they run on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        // The progress dialog is closed before unregistering, so none stays on screen after the
        // fragment stops receiving the events that would hide it.
        dismissDialog();
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.tv_go_to_login)
    protected void scrollToLogin() {
        eventHelper.trackEvent("click", "goToLogin");
        EventBus.getDefault().post(new LoginChangeIndexEvent(LoginContainer.LOGIN_INDEX));
    }

    @OnClick(R.id.tv_go_to_register)
    protected void scrollToRegister() {
        eventHelper.trackEvent("click", "DHAY");
        EventBus.getDefault().post(new LoginChangeIndexEvent(LoginContainer.REGISTER_INDEX));
    }

    private void setUpUI() {
        // The word is inserted into the format string and the result parsed as HTML, so markup in
        // the format string is rendered in the link text.
        tv_go_to_login.setText(Html.fromHtml(String.format(getString(R.string.loginUnderlined), getString(R.string.login))));
        tv_go_to_register.setText(Html.fromHtml(String.format(getString(R.string.registerUnderlined), getString(R.string.register))));


        float scaleRatio = 1.45f;
        Drawable d = ContextCompat.getDrawable(getContext(), R.drawable.com_facebook_button_icon);
        // Bounds are scaled by the ratio, for example a 40 by 40 icon gets bounds of 58 by 58.
        // setCompoundDrawables draws at these bounds instead of the intrinsic size.
        d.setBounds(0, 0, (int)(d.getIntrinsicWidth() * scaleRatio), (int)(d.getIntrinsicHeight() * scaleRatio));
        btn_fb_sign_in.setCompoundDrawables(d, null, null, null);
        // This listener only reports no connection or tracks the click; the login result itself
        // arrives in the callback set in facebookSingInSetup.
        btn_fb_sign_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!appUtils.isConnected()) {
                    displayNotConnected();
                } else {
                    eventHelper.trackEvent("click", "Login with Facebook");
                }
            }
        });

        btn_google_sign_in.setSize(SignInButton.SIZE_WIDE);
        btn_google_sign_in.setScopes(gso.getScopeArray());
        btn_google_sign_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!appUtils.isConnected()) {
                    displayNotConnected();
                } else {
                    // Checks run in this order: Play services, then permission, then the picker.
                    // When checkRequiredPermissions returns false, this click does nothing more.
                    if (!checkPlayService()) {

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setTitle(getString(R.string.missingGoogleServicesTitle));
                        alertDialogBuilder.setMessage(getString(R.string.missingGoogleServicesMsg));
                        // The empty handler leaves the dialog's default behaviour, which closes it
                        // when OK is pressed.
                        alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        });
                        alertDialogBuilder.setCancelable(true);
                        AlertDialog dialog = alertDialogBuilder.create();
                        dialog.show();
                    } else if (checkRequiredPermissions()) {
                        // A message from an earlier failed attempt is cleared before the new one
                        // starts.
                        tv_error.setText("");
                        eventHelper.trackEvent("click", "google account picker");
                        pickUserAccount();
                    }

                }
            }
        });
    }

    private void loadAds() {
        // The flag is read each time, and processRemoteConfig calls this again so the banner
        // follows a newly loaded value.
        if (sharedPreferencesHelper.getBoolean("enable_login_banner")) {
            bottomBanner.setVisibility(View.VISIBLE);
            bottomBanner.loadAd(adMobHelper.getAdRequest());
        } else {
            bottomBanner.setVisibility(View.GONE);
        }
    }

    private boolean checkRequiredPermissions() {
        // Returns true only when the fragment is added and visible and the helper returns no
        // dialog. Any exception logs a stack trace and returns false.
        boolean permissionGranted = false;
        try {
            if (isAdded() && isVisible()) {
                // Closing the earlier prompt keeps repeated taps from stacking dialogs.
                if (permissionDialog != null) {
                    permissionDialog.dismiss();
                }

                permissionDialog = PermissionHelper.checkOrNotifyGetAccountsPermission(this, PERMISSION_GET_ACCOUNTS);
                if (permissionDialog != null) {
                    permissionDialog.show();
                }

                if (permissionDialog == null) {
                    permissionGranted = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return permissionGranted;
    }


    private void facebookSingInSetup() {
        btn_fb_sign_in.setReadPermissions(Arrays.asList("public_profile", "email", "user_friends", "user_birthday", "user_about_me", "user_likes"));
        // The cast requires the host to be a LoginContainer, whose callback manager receives the
        // Facebook result.
        btn_fb_sign_in.registerCallback(((LoginContainer) getActivity()).getFacebookCallbackManager(), new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Only the access token string is passed on; the server login is done by
                // doLoginRequest.
                doLoginRequest(((LoginContainer) getActivity()).getLoginService(), loginResult.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
                eventHelper.trackEvent("click", "Login with Facebook canceled");
            }

            @Override
            public void onError(FacebookException error) {
                eventHelper.reportNonFatalException("fb login", error);
            }
        });
    }

    private void doLoginRequest(MessengerLogin loginService, final String accessToken) {
        LoginContainer loginContainer = (LoginContainer) getActivity();
        final int appVersion = loginContainer.getAppVersion();
        final String gcmID = loginContainer.getGcmID();

        // Any earlier dialog is closed first so the field holds the only dialog on screen.
        dismissDialog();
        connectingDialog = new ProgressDialog(getActivity());
        connectingDialog.setMessage(getString(R.string.connecting));
        connectingDialog.show();
        loginService.loginFacebook(accessToken, appVersion, gcmID, new Callback<UserInfo>() {
            @Override
            public void success(UserInfo userInfo, Response response) {
                try {
                    URL serverUrl = new URL(response.getUrl());
                    sharedPreferencesHelper.storeIsUserSSL(serverUrl.getProtocol().toLowerCase().equals("https"));

                    eventHelper.trackEvent("click", "Login with Facebook successful");

                    EventBus.getDefault().post(new LoginUserInfoEvent(userInfo));
                } catch (Exception e) {
                    SentryHelper.logException("Exception when trying to extract url on fb login success.", e, null, null);
                    // Any exception in handling success is sent to failure, so the user sees the
                    // same error as for a failed request.
                    failure(RetrofitError.unexpectedError(response.getUrl(), e));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // The callback can arrive after the fragment is detached, and getString would then
                // throw, so nothing is touched unless the fragment is added.
                if (isAdded()) {
                    dismissDialog();
                    eventHelper.trackEvent("fb login error", error.getMessage());
                    tv_error.setText(getString(R.string.social_loginFailed));
                    tv_error.setVisibility(View.VISIBLE);
                    // Logging out of Facebook means the next tap starts a new login instead of
                    // reusing this session.
                    LoginManager.getInstance().logOut();
                }
            }
        });
    }



    private void pickUserAccount() {
        String[] accountTypes = new String[]{"com.google"};
        // Only Google accounts are offered, and alwaysPromptForAccount is false.
        Intent intent = AccountPicker.newChooseAccountIntent(null, null, accountTypes, false, null, null, null, null);

        int RC_CHOOSER_ACCOUNT = ((LoginContainer)getActivity()).RC_CHOOSER_ACCOUNT;
        // Started from the activity with the host's request code, so the result goes to the
        // activity, not to this fragment's onActivityResult.
        getActivity().startActivityForResult(intent, RC_CHOOSER_ACCOUNT);

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleTrackEvent(TrackEvent event) {
        // Exception events are reported and the progress dialog closed; all other events are
        // forwarded to tracking as action and label.
        if (event.isException()) {
            eventHelper.reportNonFatalException("google sign in", event.getExcp());
            dismissDialog();
        } else {
            eventHelper.trackEvent(event.getAction(), event.getLabel());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void displayProgressDialog(DisplayProgresDialogEvent event) {
        if (event.isShouldDisplay()) {
            showDialog();
        } else {
            dismissDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void processRemoteConfig(RemoteConfigLoadedEvent event) {
        loadAds();
    }


    private void showDialog() {
        // The current dialog is closed before a new one is built, so a repeated show event leaves
        // one dialog on screen.
        dismissDialog();
        connectingDialog = new ProgressDialog(getActivity());
        connectingDialog.setMessage(getString(R.string.connecting));
        connectingDialog.show();
    }

    private void dismissDialog() {
        // The null check covers the time before any dialog exists, and the reference is kept after
        // dismissal.
        if (connectingDialog != null && connectingDialog.isShowing()) {
            connectingDialog.dismiss();
        }
    }

    private boolean checkPlayService() {
        // Any result other than SUCCESS returns false. A recoverable error also shows Play
        // services' own dialog with request code 9000, which appears alongside the caller's
        // missing-services alert.
        int checkGooglePlayServices = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        if (checkGooglePlayServices != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(checkGooglePlayServices)) {
                GooglePlayServicesUtil.getErrorDialog(checkGooglePlayServices, getActivity(), 9000).show();
            }
            return false;
        }
        return true;
    }




}
