/*
 * Shows the signed-in user's contacts in a scrolling list with a collapsible search bar, and keeps
 * that list in step with EventBus events. refreshContactsList loads the account's contacts into
 * the adapter and rebuilds contactPosition, the cid-to-row map that the event handlers use to
 * move, replace or insert rows in place. Those handlers act only while the search box is empty,
 * because typing replaces the adapter data with a filtered list whose rows no longer match the
 * recorded indices. Subscribers are registered in onStart and removed in onStop, and an
 * OpenContactMenuEvent opens a menu whose choices lead to the report and delete dialogs.
 */
package com.selvevik.liteplus.main.home;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.joshdholtz.sentry.Sentry;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.selvevik.liteplus.R;
import com.selvevik.liteplus.main.BaseFragment;
import com.selvevik.liteplus.main.ReportDialog;
import com.selvevik.liteplus.main.UserReportedEvent;
import com.selvevik.liteplus.main.chat.busEvents.HideSearchEvent;
import com.selvevik.liteplus.main.home.busEvents.ContactEvent;
import com.selvevik.liteplus.main.home.busEvents.MoveContactToTopEvent;
import com.selvevik.liteplus.main.home.busEvents.OpenChatOrProfileEvent;
import com.selvevik.liteplus.main.home.busEvents.OpenContactMenuEvent;
import com.selvevik.liteplus.main.home.busEvents.OpenContactProfileEvent;
import com.selvevik.liteplus.main.home.busEvents.RefreshContactsEvent;
import com.selvevik.liteplus.main.home.helpers.ContactInfo;
import com.selvevik.liteplus.persistance.entities.Contact;
import com.selvevik.liteplus.persistance.entities.UserAccount;
import com.selvevik.liteplus.sockets.SocketManager;
import com.selvevik.liteplus.sockets.socketTasks.DeleteContactTask;
import com.selvevik.liteplus.tracking.SentryHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactsFragment extends BaseFragment {

    private ContactsAdapter contactsAdapter;
    /**
     * The account's full list as last read by refreshContactsList; the search filter works from
     * it, not from the adapter's possibly filtered data.
     */
    private List<Contact> currentContacts;
    private UserAccount userAccount;

    /**
     * Server domain from appUtils, read once in onCreate and passed to the report dialog and the
     * delete task.
     */
    private String uri;

    /**
     * Each dialog is kept so that an earlier one can be dismissed before a new one of the same
     * kind is shown.
     */
    private AlertDialog menuDialog;
    private ReportDialog reportDialog;
    private AlertDialog deleteDialog;

    /**
     * Tag value sent to Sentry when a menu event arrives after the fragment is no longer added.
     */
    private static final String TAG_VALUE_CALLBACK_AFTER_DETACH
            = "callback after fragment detached";

    /**
     * Maps a contact's cid to its row in the adapter; it is valid only while the adapter holds the
     * full, unfiltered list, so it is rebuilt after every change that shifts rows.
     */
    private Map<String, Integer> contactPosition = new HashMap<>();

    /**
     * Set in onPause so that onResume can tell a return to the screen from the first resume after
     * creation.
     */
    private boolean isPaused;

    private boolean isSearching;

    //region Bind Views

    @Bind(R.id.appBarLay)
    protected AppBarLayout appBarLayout;

    @Bind(R.id.rv_contacts)
    protected UltimateRecyclerView rv_contacts;

    @Bind(R.id.toolbar_search)
    protected Toolbar toolbar_search;

    @Bind(R.id.et_searchContact)
    protected EditText et_search;

    @Bind(R.id.ibtn_searchClear)
    protected ImageButton ibtn_searchClear;

    //endregion

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracking fields are set before super.onCreate so they are already in place when
        // BaseFragment.onCreate runs.
        screenName = "/contactsScreen";
        category = "contactsActivity";
        shouldTrack = true;
        super.onCreate(savedInstanceState);

        uri = appUtils.getDomain();

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment_contacts,
                container,
                false);

        // Fills the @Bind fields through ContactsFragment$$ViewBinder; every view field is null
        // until this runs.
        ButterKnife.bind(this, view);

        // The adapter starts empty; rows arrive with the first refreshContactsList in onResume.
        contactsAdapter = new ContactsAdapter(
                new ArrayList<>(),
                getActivity().getApplicationContext());

        // The empty layout is shown in place of the list while the adapter has no rows.
        rv_contacts.setEmptyView(R.layout.home_fragment_empty_contacts);
        rv_contacts.setHasFixedSize(false);
        rv_contacts.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_contacts.setAdapter(contactsAdapter);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change first restores the full account list and its positions, then
                // narrows the adapter to the matches. Example: with contacts Anna, Bob and Hanna
                // and the text "an", the adapter shows Anna and Hanna. The recorded positions
                // still describe the full list, which is why the event handlers skip their work
                // while text is present.
                refreshContactsList();
                List<Contact> filteredModelList = filter(currentContacts, s.toString());
                contactsAdapter.setData(filteredModelList);
                contactsAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        return view;
    }

    @OnClick(R.id.ibtn_searchClear)
    public void onSearchClearClick() {
        // Clearing non-empty text fires the watcher above, which puts the full list back before
        // the app bar is collapsed.
        et_search.getText().clear();
        appBarLayout.setExpanded(false);
    }

    /**
     * Matches a case-insensitive substring of each display name and keeps the input order. A null
     * list gives an empty result, and an empty query keeps every contact. Example: the query "BO"
     * becomes "bo" and matches Bob and Abbott.
     */
    private List<Contact> filter(List<Contact> models, String query) {
        final List<Contact> filteredModelList = new ArrayList<>();
        if (models != null) {
            query = query.toLowerCase();
            for (final Contact c : models) {
                final String text = c.getDisplayName().toLowerCase();
                if (text.contains(query)) {
                    filteredModelList.add(c);
                }
            }
        }
        return filteredModelList;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Notifications are cleared only when coming back after onPause, not on the first resume
        // after creation.
        if (isPaused) {
            notificationHelper.clearAllNotifications();
        }
        isPaused = false;
        // The account is read again on every resume, and the search is reset and the app bar
        // collapsed, so the screen comes back showing the full list.
        userAccount = (((HomeContainer) getActivity()).getUserAccount());
        appBarLayout.setExpanded(false);
        et_search.getText().clear();
        refreshContactsList();
    }

    @SuppressWarnings("unchecked")
    public void refreshContactsList() {
        // Falls back to the hosting HomeContainer for the account; if it has none yet, the list
        // and the positions are left unchanged.
        if (userAccount == null) {
            userAccount = (((HomeContainer) getActivity()).getUserAccount());
            if (userAccount == null) {
                return;
            }
        }
        // From here on, currentContacts and the adapter refer to the same list object.
        currentContacts = userAccount.getContacts();

        contactsAdapter.setData(currentContacts);

        // Records each contact's index, for example cids [a, b, c] become a:0, b:1, c:2. Entries
        // for contacts no longer in the list are removed.
        recordPositions();

        contactsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        isPaused = true;
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are delivered only between onStart and onStop. ThreadMode.MAIN runs each handler
        // on the UI thread, so the handlers can touch views directly.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    //region EventBus Subscribers
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hideSearchBar(HideSearchEvent event) {
        // et_search is null before the views are bound, so the event is ignored at that point.
        if (et_search != null) {
            et_search.getText().clear();
            appBarLayout.setExpanded(false);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshContacts(RefreshContactsEvent event) {
        refreshContactsList();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void moveContactToTop(MoveContactToTopEvent event) {
        // Skipped while a search is active, since the cid's recorded index refers to the full
        // list. Example: with positions a:0, b:1, c:2, moving c removes row 2 and inserts it at
        // row 0, giving c, a, b.
        if (et_search == null || et_search.getText().toString().isEmpty()) {
            Integer index = contactPosition.get(event.getContactID());
            // A cid with no recorded row is ignored.
            if (index != null) {
                Contact contact = contactsAdapter.getData().get(index);
                contactsAdapter.remove(contactsAdapter.getData(), index);
                contactsAdapter.insert(contactsAdapter.getData(), contact, 0);
                rv_contacts.scrollVerticallyToPosition(0);
                // Contacts that were above it moved down one row.
                recordPositions();
            }
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleContactEvent(ContactEvent event) {
        try {
            // Updates are applied only while the search box is empty, for the same index reason as
            // in moveContactToTop. Events that arrive during a search are not applied here; the
            // next refreshContactsList reads the account's list again.
            if (et_search == null || et_search.getText().toString().isEmpty()) {
                for (ContactInfo contactInfo : event.getContacts()) {
                    if (contactInfo.getContact() != null) {
                        Contact eventContact = contactInfo.getContact();
                        // An updated contact whose cid has no recorded row is handled as new.
                        boolean addNew = contactInfo.getIsNew();
                        if (contactInfo.isUpdated()) {
                            Integer index = contactPosition.get(eventContact.getCid());
                            if (index == null) {
                                addNew = true;
                            } else {
                                // The contact moves to the top only when the event asks for it and
                                // its status equals the online string, ignoring case; otherwise
                                // its row is replaced where it stands. Example: cid b at row 1,
                                // with moveToTop set and an online status, is removed from row 1
                                // and inserted at row 0.
                                if (contactInfo.isMoveToTop() && eventContact.getOnlineStatus() != null
                                        && eventContact.getOnlineStatus().
                                        toUpperCase().
                                        equals(getString(R.string.online).toUpperCase())) {
                                    contactsAdapter.remove(contactsAdapter.getData(), index);
                                    contactsAdapter.insert(contactsAdapter.getData(), eventContact, 0);
                                    rv_contacts.scrollVerticallyToPosition(0);
                                    // Every index is rebuilt after a move or an insert, because
                                    // these shift the rows below them.
                                    recordPositions();
                                } else {
                                    // Replacing a row in place keeps every index valid, so the
                                    // positions need no rebuild here.
                                    contactsAdapter.getData().set(index, eventContact);
                                    contactsAdapter.notifyItemChanged(index);
                                }
                            }
                        }
                        if (addNew) {
                            // Uses the single-argument insert, then scrolls to row 0 and rebuilds
                            // the positions.
                            contactsAdapter.insert(contactInfo.getContact());
                            rv_contacts.scrollVerticallyToPosition(0);
                            recordPositions();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure stops the handling of the remaining contacts in this event and is only
            // printed.
            e.printStackTrace();
        }
    }

    /** Records the index of each row the adapter holds, and of no other contact. */
    private void recordPositions() {
        contactPosition.clear();
        // If two rows share a cid, the later row's index is the one kept.
        for (int i = 0; i < contactsAdapter.getData().size(); i++) {
            contactPosition.put(contactsAdapter.getData().get(i).getCid(), i);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openContactProfileTracking(OpenContactProfileEvent event) {
        // Only records the click for analytics and changes no view.
        eventHelper.trackEvent("click", "Contact profile");
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openChatOrProfileTracking(OpenChatOrProfileEvent event) {
        eventHelper.trackEvent("click", "Contact");
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openContactMenu(final OpenContactMenuEvent event) {
        // A menu event can reach the fragment after it is detached, when getActivity gives null.
        // That case is logged to Sentry as a warning, and no dialog is built.
        if (!isAdded()) {
            SentryHelper.logEvent(getClass().getName(),
                    Sentry.SentryEventBuilder.SentryEventLevel.WARNING,
                    null,
                    "cause",
                    TAG_VALUE_CALLBACK_AFTER_DETACH,
                    false);
        } else {
            // Only one contact menu is shown at a time.
            if (menuDialog != null) {
                menuDialog.dismiss();
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                    .setTitle(event.getContact().getDisplayName())
                    .setItems(R.array.contact_options, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Item 0 reports the contact and item 1 deletes it, so the order of
                            // R.array.contact_options must match these indices.
                            if (which == 0) {
                                reportContact(event.getContact());
                            } else if (which == 1) {
                                deleteContact(event.getContact());
                            }
                        }
                    });

            menuDialog = builder.create();

            menuDialog.setCancelable(true);
            menuDialog.setCanceledOnTouchOutside(true);
            menuDialog.show();
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reportContactTracking(UserReportedEvent event) {
        // The report dialog is dismissed whenever a report event arrives, but the reason is
        // tracked only while the fragment is added.
        if (reportDialog != null) {
            reportDialog.dismiss();
        }
        if (isAdded()) {
            eventHelper.trackEvent("report", event.getReason());
        }
    }

    //endregion

    private void reportContact(Contact contact) {
        // When offline, a not-connected message is shown instead of the dialog.
        if (!appUtils.isConnected()) {
            displayNotConnected();
        } else {
            try {
                if (reportDialog != null) {
                    reportDialog.dismiss();
                }
                // Built from the calling class name, the contact's cid and display name, true and
                // the server domain; failures while building or showing the dialog are only
                // printed.
                reportDialog = ReportDialog.newInstance(getClass().getSimpleName(),
                        contact.getCid(),
                        contact.getDisplayName(),
                        true,
                        uri);
                reportDialog.show(this.getChildFragmentManager(), "report dialog");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void deleteContact(final Contact contact) {
        if (!appUtils.isConnected()) {
            displayNotConnected();
        } else {
            try {
                if (deleteDialog != null) {
                    deleteDialog.dismiss();
                }
                // Nothing is deleted until the positive button is pressed, and the cancel button
                // does nothing.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.deleteContactQuestion);
                builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The server delete is queued, then the local record is deleted, the
                        // row is removed by object equality and the positions below it rebuilt.
                        SocketManager.getInstance(getActivity()).executeSocketTask(uri,
                                (new DeleteContactTask(uri, contact.getCid())));
                        contact.delete();
                        // remove(Object) drops the first element equal to the contact.
                        contactsAdapter.getData().remove(contact);
                        recordPositions();
                        contactsAdapter.notifyDataSetChanged();
                        Toast.makeText(getActivity(), R.string.contactDeleted, Toast.LENGTH_LONG).show();
                        trackEvent("delete", "Contact");
                    }
                })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        });
                deleteDialog = builder.create();
                deleteDialog.setCancelable(true);
                deleteDialog.setCanceledOnTouchOutside(true);
                deleteDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false unconditionally.
     */
    public boolean shouldCloseSearch() {
        return false;
    }

    /**
     * Does nothing unless some view in the activity has focus. When one does, the keyboard is
     * requested for et_search, not for the focused view.
     */
    public void showSoftKeyboard() {
        View view = this.getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(et_search, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideSoftKeyboard() {
        // The focused view's window token is needed to hide the keyboard, so with no focused view
        // the keyboard is left as it is.
        View view = this.getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
