/*
 * Profile screen for a user whose contact request is pending, letting the current user reject or
 * accept it. Both handlers check connectivity, send a socket task to the domain read in onCreate,
 * show a toast and close via the activity's back handling. Rejecting deletes the stored contact
 * first; accepting clears the request notification and posts an AcceptContactEvent.
 */
package com.selvevik.liteplus.main.nonFragmentProfile;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.OnClick;

import com.joshdholtz.sentry.Sentry;
import com.selvevik.liteplus.Messenger;
import com.selvevik.liteplus.R;
import com.selvevik.liteplus.main.ProfileFragment;
import com.selvevik.liteplus.main.nonFragmentProfile.busEvents.AcceptContactEvent;
import com.selvevik.liteplus.persistance.SimpleCrudHelper;
import com.selvevik.liteplus.persistance.entities.Contact;
import com.selvevik.liteplus.persistance.entities.UserAccount;
import com.selvevik.liteplus.rest.JSON.User;
import com.selvevik.liteplus.sockets.SocketManager;
import com.selvevik.liteplus.sockets.socketTasks.ConfirmFriendRequestTask;
import com.selvevik.liteplus.sockets.socketTasks.DeleteContactTask;
import com.selvevik.liteplus.tracking.SentryHelper;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.parceler.Parcels;

/**
 * Shows when pressing on the profile of a user which has not added yet as contact.
 * The current user can accept the friendRequest from the profile or can ignore it.
 *
 */
public class AcceptContactProfileFragment extends ProfileFragment {

    /**
     * Cause value sent to Sentry when the contact to reject is not in the local database.
     */
    private final static String TAG_VALUE_LOCAL_DB_CANT_DELETE = "local db cant delete";

    /**
     * Domain read in onCreate; it serves as both the socket target and a task argument, so the
     * click handlers depend on onCreate having run.
     */
    private String uri;

    /**
     * Same argument layout as MyProfileFragment but with the contacts screen name and category; a
     * null user leaves the fragment with no arguments.
     */
    public static AcceptContactProfileFragment newInstance(User userProfile) {
        AcceptContactProfileFragment fragment = new AcceptContactProfileFragment();
        if (userProfile != null) {
            Bundle args = new Bundle();
            Parcelable parcelableUser = Parcels.wrap(userProfile);
            args.putParcelable("User", parcelableUser);
            args.putString("screenName", "/contactsScreen");
            args.putString("category", "contactsActivity");
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uri = appUtils.getDomain();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Must follow super.onCreateView, which sets up both rows; here the edit row is hidden and
        // the accept/reject row shown.
        tr_edit.setVisibility(View.GONE);
        tr_accept.setVisibility(View.VISIBLE);
        return view;
    }

    @OnClick(R.id.layout_profile_cancelContact)
    public void cancelContact() {
        if (!appUtils.isConnected()) {
            displayNotConnected();
        } else {
            try {
                UserAccount userAccount = SimpleCrudHelper.getByColumn(UserAccount.class, "uid", sharedPreferencesHelper.getUserID());
                Contact contact = userAccount.getContact(user.getUid());
                // Without a local contact the server is never told and only a Sentry error is
                // logged.
                if (contact != null) {
                    contact.delete();

                    eventHelper.trackEvent("clickRejectContact", "Contact");

                    // The code checks no result from the socket task; the toast and back
                    // navigation follow it directly.
                    SocketManager.getInstance(getActivity()).executeSocketTask(uri, new DeleteContactTask(uri, user.getUid()));

                    Toast.makeText(getActivity().getApplicationContext(), String.format(getString(R.string.contacts_rejected), user.getDisplayname()), Toast.LENGTH_LONG).show();
                    getActivity().onBackPressed();
                } else {
                    Map<String, String> extras = new HashMap<>();
                    extras.put("contact userID", user.getUid());
                    SentryHelper.logEvent(getClass().getName(), Sentry.SentryEventBuilder.SentryEventLevel.ERROR, extras, "cause", TAG_VALUE_LOCAL_DB_CANT_DELETE, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Map<String, String> extras = new HashMap<>();
                // Guards against a null user or uid so building the report cannot fail; "_NULL"
                // marks the missing value.
                if (user == null) {
                    extras.put("contact user", "_NULL");
                } else {
                    extras.put("contact userID", user.getUid() == null ? "_NULL" : user.getUid());
                }
                SentryHelper.logException(getClass().getName(), e, extras, "cause", "unknown");
            }
        }
    }

    @OnClick(R.id.layout_profile_acceptContact)
    public void acceptContact() {
        try {
            // Any exception is only printed; steps after the failing one are skipped and the
            // screen stays open.
            if (!appUtils.isConnected()) {
                displayNotConnected();
            } else {
                notificationHelper.clearRequestNotificationForContact(user.getUid());

                eventHelper.trackEvent("clickAcceptContact", "Contact");

                // The cast means the application object must be a Messenger.
                SocketManager.getInstance(getActivity()).executeSocketTask(uri, new ConfirmFriendRequestTask((Messenger) getActivity().getApplication(), uri, user.getUid()));

                Toast.makeText(getActivity().getApplicationContext(), String.format(getString(R.string.search_addedToContacts), user.getDisplayname()), Toast.LENGTH_LONG).show();

                // Subscribers learn the accepted uid before the screen closes.
                EventBus.getDefault().post(new AcceptContactEvent(user.getUid()));

                getActivity().onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
