/*
 * Shows the email-and-password login page and sends the trimmed credentials, along with the app
 * version and GCM id, through the hosting LoginContainer's login service. A successful reply is
 * posted as a LoginUserInfoEvent on the default EventBus. A failed reply, if the fragment is still
 * added, shows an error and a registration link, whose tap posts a LoginChangeIndexEvent. The
 * ProgressDialog field is shared by login, the failure callback and onStop, all of which close it
 * through dismissDialog. The hosting activity must be a LoginContainer, because login casts it to
 * one.
 */
package com.selvevik.liteplus.main.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvevik.liteplus.R;
import com.selvevik.liteplus.main.BaseFragment;
import com.selvevik.liteplus.main.login.busEvents.LoginChangeIndexEvent;
import com.selvevik.liteplus.main.login.busEvents.LoginUserInfoEvent;
import com.selvevik.liteplus.rest.JSON.UserInfo;

import org.greenrobot.eventbus.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginFragment extends BaseFragment {

    @Bind(R.id.et_email)EditText et_email;
    @Bind(R.id.et_password)EditText et_password;
    @Bind(R.id.tv_info)TextView tv_info;
    @Bind(R.id.tv_forgot_password)TextView tv_forgot_password;
    @Bind(R.id.tv_error)TextView tv_error;
    @Bind(R.id.tv_error_to_registration)TextView tv_error_to_registration;
    @Bind(R.id.btn_login)Button btn_login;

    private ProgressDialog connectingDialog;


    @Override
    public void onAttach(Context context) {
        // These tracking fields belong to BaseFragment and are assigned before super.onAttach
        // runs.
        screenName = "/loginScreen";
        category = "loginActivity";
        shouldTrack = true;
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // inflate the layout for this fragment
        View view = inflater.inflate(R.layout.login_fragment_normal, container, false);
        // Binding must happen before the hints below are set, because the annotated views are null
        // until then.
        ButterKnife.bind(this, view);

        // setup texts on edit texts
        et_email.setHint(Html.fromHtml(String.format(getString(R.string.email_hint), getString(R.string.email))));
        // String.format puts the label text into each hint template, and Html.fromHtml then
        // renders the result's markup as styled text.
        et_password.setHint(Html.fromHtml(String.format(getString(R.string.password_hint), getString(R.string.password))));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        // hide connecting dialog (if any)
        dismissDialog();
        // The dialog is closed before the fragment stops, so it does not stay on screen over a
        // stopped page.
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


    /**
     * Bound to the login button, so each tap runs this once.
     */
    @OnClick(R.id.btn_login)
    protected void login(){
        // check network connectivity
        if(!appUtils.isConnected()) {
            // With no connection, no dialog is shown and no request is made.
            displayNotConnected();
        // connected
        }else{
            // hide connecting dialog (if any)
            dismissDialog();

            // display connecting dialog
            connectingDialog = new ProgressDialog(getActivity());
            // Any earlier dialog was dismissed just above, so repeated taps replace the reference
            // rather than leaving an older dialog showing with nothing left to close it.
            connectingDialog.setMessage(getString(R.string.connecting));
            connectingDialog.show();

            // track click
            eventHelper.trackEvent("click", "Login");
            // hide errors
            tv_error.setVisibility(View.INVISIBLE);
            // Errors from a previous failed attempt are hidden so they do not show during the new
            // request.
            tv_error_to_registration.setVisibility(View.INVISIBLE);
            // hide keyboard
            if(getActivity().getCurrentFocus()!= null){
                // The focus check is needed because getCurrentFocus can return null, and calling
                // getWindowToken on that would throw.
                InputMethodManager inputManager = (InputMethodManager)  getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }


            // get our email
            String email = et_email.getText().toString().trim();
            // get our password
            String password = et_password.getText().toString().trim();

            // get login container
            LoginContainer loginContainer = (LoginContainer) getActivity();
            // get app version
            int appVersion = loginContainer.getAppVersion();
            // get gcm id
            String gcmID = loginContainer.getGcmID();
            // do login request
            loginContainer.getLoginService().normalLogin(email, password, appVersion, gcmID, new Callback<UserInfo>() {

                /**
                 * user successfully logged in
                 * @param userInfo user information returned after login
                 * @param response http response
                 */
                @Override
                public void success(UserInfo userInfo, Response response) {
                    // post the user info to requester
                    EventBus.getDefault().post(new LoginUserInfoEvent(userInfo));
                }

                /**
                 * on login error
                 * @param error error returned after login request
                 */
                @Override
                public void failure(RetrofitError error) {

                    // The callback can arrive after the fragment has been detached, and getString
                    // and view access need an attached fragment, so the error is only shown while
                    // isAdded is true.
                    if(isAdded()) {
                        // hide processing dialog (if any)
                        dismissDialog();
                        // display errors
                        tv_error.setText(getString(R.string.login_loginError));
                        tv_error.setVisibility(View.VISIBLE);
                        // The registration link appears only together with the login error.
                        tv_error_to_registration.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * send user to registration page
     */
    @OnClick(R.id.tv_error_to_registration)
    protected void goToRegistration(){
        eventHelper.trackEvent("click", "DHAY");
        // The event carries LoginContainer.REGISTER_INDEX, so any subscriber can switch to the
        // registration page without holding a reference to this fragment.
        EventBus.getDefault().post(new LoginChangeIndexEvent(LoginContainer.REGISTER_INDEX));
    }

    /**
     * forgot password
     */
    @OnClick(R.id.tv_forgot_password)
    protected void forgotPassword(){
        eventHelper.trackEvent("click", "Forgot password");
        ForgotPasswordDialog recoverFragment = new ForgotPasswordDialog();
        // Using the child fragment manager ties the dialog to this fragment rather than to the
        // activity.
        recoverFragment.show(getChildFragmentManager(), "forgot_password_dialog");
    }


    /**
     * dismiss connection dialog (if any)
     */
    private void dismissDialog(){

        // The field stays null until the first connected login tap, and the isShowing check skips
        // dialogs that are already closed.
        if (connectingDialog!=null){
            if(connectingDialog.isShowing()) {
                connectingDialog.dismiss();
            }
        }

    }


}
