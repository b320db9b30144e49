/*
 * Lets the user report another user by choosing one of five reasons in a dialog. newInstance packs
 * the target's details into fragment arguments, and onCreate reads them back into fields.
 * onCreateDialog wires each reason button to sendReport. sendReport hands a ReportUserTask to the
 * SocketManager singleton and then posts a UserReportedEvent on the default EventBus with the
 * target and a short reason tag.
 */
package com.selvevik.liteplus.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selvevik.liteplus.R;
import com.selvevik.liteplus.sockets.SocketManager;
import com.selvevik.liteplus.sockets.socketTasks.ReportUserTask;

import org.greenrobot.eventbus.EventBus;

public class ReportDialog extends DialogFragment
{
    /**
     * The object type and the reason ids are sent with each report. They are separate code sets,
     * so the object type and the photos reason can both be 1.
     */
    public static final int OBJECT_TYPE_USER_ID = 1;
    public static final int REASON_PHOTOS_ID = 1;
    public static final int REASON_TEXT_ID = 2;
    public static final int REASON_FAKE_PROFILE_ID = 3;
    public static final int REASON_SPAM_ID = 4;
    public static final int REASON_OTHER_ID = 5;
    private Button btn_text;
    private Button btn_fake;
    private Button btn_other;
    private Button btn_photos;
    private Button btn_spam;
    private String uri;
    private String className;
    private String contactID;
    private String userName;
    private boolean isContact;


    /**
     * Arguments are stored in a Bundle rather than set directly on fields, so the values survive
     * the fragment being recreated. They are read back in onCreate under the same keys.
     */
    public static ReportDialog newInstance(String _className, String _contactID, String _userName, boolean _isContact, String _uri)
    {
        ReportDialog fragment = new ReportDialog();
        Bundle args = new Bundle();
        args.putString("className", _className);
        args.putString("contactID", _contactID);
        args.putString("userName", _userName);
        args.putBoolean("isContact", _isContact);
        args.putString("uri", _uri);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstance)
    {
        super.onCreate(savedInstance);

        // If there are no arguments, getArguments returns null and the first getString throws. The
        // exception is caught here, which leaves the strings null and isContact false.
        try
        {
            Bundle bundle = getArguments();
            uri = bundle.getString("uri");
            className = bundle.getString("className");
            contactID = bundle.getString("contactID");
            userName = bundle.getString("userName");
            isContact = bundle.getBoolean("isContact");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        //init ui
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_report, null);
        TextView tv_userName = (TextView) view.findViewById(R.id.tv_userName);
        // The report_reportContactVariable string is a format pattern; the user's name is inserted
        // into it.
        tv_userName.setText(String.format(getString(R.string.report_reportContactVariable), userName));

        btn_photos = (Button) view.findViewById(R.id.btn_reason_photos);
        btn_photos.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each button sends its numeric reason id together with a readable tag. The id
                // goes to the socket task, and the tag goes only into the posted event.
                sendReport(REASON_PHOTOS_ID, "user photos");
            }
        });

        btn_text = (Button) view.findViewById(R.id.btn_reason_text);
        btn_text.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                sendReport(REASON_TEXT_ID, "user text");
            }
        });

        btn_fake = (Button) view.findViewById(R.id.btn_reason_fakeProfile);
        btn_fake.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                sendReport(REASON_FAKE_PROFILE_ID, "fake profile");
            }
        });

        btn_spam = (Button) view.findViewById(R.id.btn_reason_spamProfile);
        btn_spam.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                sendReport(REASON_SPAM_ID, "spam");
            }
        });

        btn_other = (Button) view.findViewById(R.id.btn_reason_other);
        btn_other.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                sendReport(REASON_OTHER_ID, "other");
            }
        });

        //add to dialog
        alertDialogBuilder.setView(view);

        //create dialog
        Dialog dialog = alertDialogBuilder.create();
        // The dialog can be closed with back or by touching outside it, and nothing is sent in
        // that case.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }


    /**
     * Needs an attached activity, because it takes the application context from getActivity() to
     * reach the SocketManager singleton.
     */
    private void sendReport(int reasonID, String reasonTag)
    {
        // uri serves both as the key passed to executeSocketTask and as a task argument. The event
        // is posted right after this call returns, and nothing here checks the outcome of the
        // report.
        SocketManager.getInstance(getActivity().getApplicationContext()).executeSocketTask(uri, new ReportUserTask(uri, contactID, reasonID, OBJECT_TYPE_USER_ID, isContact));

        //post to event bus
        EventBus.getDefault().post(new UserReportedEvent(contactID, userName, reasonTag));
    }
    
}
