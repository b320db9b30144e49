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
import com.selvevik.liteplus.main.login.busEvents.LoginUserInfoEvent;
import com.selvevik.liteplus.rest.JSON.UserInfo;

import org.greenrobot.eventbus.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Register page of the login pager: reads name, email and password, sends them through the host
 * activity's login service and shows an error on failure.
 */
public class RegisterFragment extends BaseFragment {

    @Bind(R.id.et_name)EditText et_name;
    @Bind(R.id.et_email)EditText et_email;
    @Bind(R.id.et_password)EditText et_password;
    @Bind(R.id.tv_error)TextView tv_error;
    @Bind(R.id.btn_register)Button btn_register;

    /**
     * Null until the first register attempt, then replaced on each later attempt.
     */
    private ProgressDialog connectingDialog;


    @Override
    public void onAttach(Context context) {
        // Set before super.onAttach, like LoginFragment, so the base class sees them.
        screenName = "/registerScreen";
        category = "registerActivity";
        shouldTrack = true;
        super.onAttach(context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // inflate the layout for this fragment
        View view = inflater.inflate(R.layout.login_fragment_register, container, false);
        // Binding must come before the hint setup, which uses the bound fields.
        ButterKnife.bind(this, view);

        // setup texts on edit texts
        et_email.setHint(Html.fromHtml(String.format(getString(R.string.email_hint), getString(R.string.email))));
        // Each hint string holds a format placeholder filled with the field name, and the result
        // is rendered as HTML.
        et_password.setHint(Html.fromHtml(String.format(getString(R.string.password_hint), getString(R.string.password))));

        return view;
    }

    @Override
    public void onStop() {
        // hide connecting dialog (if any)
        dismissDialog();
        // Dismissing here keeps the dialog from outliving the visible fragment.
        super.onStop();
    }


    @OnClick(R.id.btn_register)
    protected void register(){
        // check network connectivity
        if(!appUtils.isConnected()) {
            // When offline, no request is sent and no dialog is shown.
            displayNotConnected();
        // connected
        }else{
            // hide connecting dialog (if any)
            dismissDialog();

            // display connecting dialog
            connectingDialog = new ProgressDialog(getActivity());
            // Each attempt gets a new dialog. The earlier one was dismissed just above, so no
            // dialog is left on screen without a reference.
            connectingDialog.setMessage(getString(R.string.connecting));
            connectingDialog.show();

            // track click
            eventHelper.trackEvent("click", "Register");
            // hide error
            tv_error.setVisibility(View.INVISIBLE);
            // hide keyboard
            if(getActivity().getCurrentFocus()!= null){
                // Checked for null first, because getCurrentFocus returns null when nothing has
                // focus.
                InputMethodManager inputManager = (InputMethodManager)  getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }


            // Leading and trailing spaces are trimmed from all three values, password included.
            String name = et_name.getText().toString().trim();
            String email = et_email.getText().toString().trim();
            String password = et_password.getText().toString().trim();

            // get login container
            LoginContainer loginContainer = (LoginContainer) getActivity();
            // do register request
            loginContainer.getLoginService().register(name, email, password, loginContainer.getAppVersion(), loginContainer.getGcmID(), new Callback<UserInfo>() {

                /**
                 * user successfully registered and logged in
                 */
                @Override
                public void success(UserInfo userInfo, Response response) {
                    // post the user info to requester
                    EventBus.getDefault().post(new LoginUserInfoEvent(userInfo));
                }

                @Override
                public void failure(RetrofitError error) {

                    // The request can finish after the fragment is detached.
                    if(isAdded()) {
                        // hide processing dialog (if any)
                        dismissDialog();
                        // display error
                        tv_error.setText(getString(R.string.register_registerError));
                        // The error view was hidden with INVISIBLE, not GONE, so showing it here
                        // does not shift the layout.
                        tv_error.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }


    /**
     * dismiss connection dialog (if any)
     */
    private void dismissDialog(){

        // Does nothing if no dialog was ever created or if it is already closed.
        if (connectingDialog!=null){
            if(connectingDialog.isShowing()) {
                connectingDialog.dismiss();
            }
        }

    }


}
