/*
 * Shows a dialog that collects an email address and asks the host LoginContainer's reset service
 * to send a new password to it. The outcome is never shown here; it is posted on the default
 * EventBus as a ResetPasswordResultEvent, which LoginContainer turns into a message dialog. Two
 * cases post without any network call: offline posts a failure carrying the no_connection text,
 * and a blank email while online posts nothing at all. Field injection in onCreate has to run
 * before the Send button is pressed, because the click handler uses appUtils.
 */
package com.selvevik.liteplus.main.login;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.widget.EditText;

import com.selvevik.liteplus.Messenger;
import com.selvevik.liteplus.R;
import com.selvevik.liteplus.main.login.busEvents.ResetPasswordResultEvent;
import com.selvevik.liteplus.utils.AppUtils;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ForgotPasswordDialog extends DialogFragment {

    @Inject
    AppUtils appUtils;
    private EditText et_email;

    /**
     * Injection runs here, before onCreateDialog builds the button handlers. This requires the
     * hosting application to be Messenger.
     */
    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        ((Messenger) (getActivity().getApplication())).getDependencyComponent().inject(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_forgot_password, null);
        et_email = (EditText) view.findViewById(R.id.et_email);
        // The hint is built by filling the email_hint format string with the email label and then
        // parsing the result as HTML.
        et_email.setHint(Html.fromHtml(String.format(getString(R.string.email_hint), getString(R.string.email))));

        alertDialogBuilder.setView(view);

        alertDialogBuilder.setTitle(getString(R.string.login_resetPasswordTitle));

        alertDialogBuilder.setPositiveButton(getString(R.string.send), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Offline, it posts a failure whose error equals the no_connection text, which
                // LoginContainer shows verbatim. Online with an empty or whitespace-only email, it
                // does nothing and the dialog still closes.
                if (!appUtils.isConnected()) {
                    EventBus.getDefault().post(new ResetPasswordResultEvent(false, getString(R.string.no_connection)));
                    return;
                } else if (!et_email.getText().toString().trim().isEmpty()){
                    sendNewPassword();
                }
            }
        });

        alertDialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        Dialog dialog = alertDialogBuilder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    private void sendNewPassword() {
        // Requires the host activity to be LoginContainer. The service is fetched at send time, so
        // it reflects any rebuild the activity made after remote config loaded.
        LoginContainer loginContainer = (LoginContainer) getActivity();
        int appVersion = loginContainer.getAppVersion();

        // Sends the trimmed email together with the app version. Each Retrofit result becomes
        // exactly one posted ResetPasswordResultEvent.
        loginContainer.getResetPasswordService().sendNewPassword(et_email.getText().toString().trim(), appVersion, new Callback<ResetPasswordCallback>() {
            @Override
            public void success(ResetPasswordCallback resetPasswordCallback, Response response) {
                EventBus.getDefault().post(new ResetPasswordResultEvent(true, null));
            }

            @Override
            public void failure(RetrofitError error) {
                // Posts the error's localized message. LoginContainer shows that message only if
                // it matches the no_connection text; otherwise it shows a generic failure string.
                EventBus.getDefault().post(new ResetPasswordResultEvent(false, error.getLocalizedMessage()));
            }
        });
    }
}
