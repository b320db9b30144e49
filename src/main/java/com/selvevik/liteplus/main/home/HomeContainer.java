/*
 * Home screen activity built around a ViewPager whose page indices are fixed by the constants
 * below, with a tab strip as its header. A page-change listener keeps the current index, clears
 * notifications and refreshes contacts on the contacts page, shows an interstitial after settings
 * were visited, and pushes pending settings to the server. Launch intent extras choose the first
 * destination: a chat, a game, search, or a page. EventBus subscribers run on the main thread;
 * they turn incoming notifications into system notifications, or into a contact-reorder event
 * while the contacts page is showing, and they open chats and profiles only while the contacts
 * fragment is visible.
 */
package com.selvevik.liteplus.main.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selvevik.liteplus.R;
import com.selvevik.liteplus.main.SocketActivity;
import com.selvevik.liteplus.main.UserReportedEvent;
import com.selvevik.liteplus.main.chat.ChatContainer;
import com.selvevik.liteplus.main.chat.busEvents.HideSearchEvent;
import com.selvevik.liteplus.main.home.busEvents.MoveContactToTopEvent;
import com.selvevik.liteplus.main.home.busEvents.OpenChatOrProfileEvent;
import com.selvevik.liteplus.main.home.busEvents.OpenContactProfileEvent;
import com.selvevik.liteplus.main.home.busEvents.RefreshContactsEvent;
import com.selvevik.liteplus.main.nonFragmentProfile.ProfileContainer;
import com.selvevik.liteplus.main.search.SearchContainer;
import com.selvevik.liteplus.persistance.SimpleCrudHelper;
import com.selvevik.liteplus.persistance.entities.ChatroomMember;
import com.selvevik.liteplus.persistance.entities.Contact;
import com.selvevik.liteplus.persistance.entities.UserAccount;
import com.selvevik.liteplus.rest.JSON.User;
import com.selvevik.liteplus.sockets.SocketManager;
import com.selvevik.liteplus.sockets.busEvents.ActivityStateEvent;
import com.selvevik.liteplus.sockets.busEvents.NotificationPendingEvent;
import com.selvevik.liteplus.sockets.socketTasks.CreateNewChatroomTask;
import com.selvevik.liteplus.sockets.socketTasks.SendSettingsTask;
import com.selvevik.liteplus.utils.PermissionHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;

public class HomeContainer extends SocketActivity {
    public static final String ACTIVITY_NAME = "HOME_CONTAINER";

    public static final int CONTACTS_INDEX = 0;
    public static final int HOME_INDEX = 1;
    public static final int SETTINGS_INDEX = 2;
    /**
     * Number of counted returns from chat before one is answered with an interstitial in onResume.
     */
    public static final int NUM_RETURNS_TO_AD = 2;

    private String myID;
    private String uri;

    /**
     * Last page index reported to onPageSelected; it starts at 0, which equals CONTACTS_INDEX,
     * until a page is selected.
     */
    private int currentIndex;
    /**
     * Set on reaching the settings page and cleared once the interstitial has been shown on
     * leaving it.
     */
    private boolean wentToSettings;

    /**
     * Public flag that emitSettings checks; it is cleared after each send, so settings are
     * uploaded once per time it is set to true.
     */
    public boolean shouldEmitSettings;

    @Bind(R.id.home_header)
    protected PagerTabStrip tabStrip;
    @Bind(R.id.home_view_pager)
    protected ViewPager homeContainer;

    private UserAccount userAccount;

    private HomePageAdapter pagerAdapter;

    @Override
    public void setActivityName() {
        activityName = ACTIVITY_NAME;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.home_activity_container);
        ButterKnife.bind(this);

        myID = sharedPreferencesHelper.getUserID();
        uri = appUtils.getDomain();

        // The account is loaded by the stored user id. Contact lookups in this activity go through
        // this instance.
        userAccount = SimpleCrudHelper.getByColumn(UserAccount.class, "uid", myID);

        // setup viewpager with adapter
        pagerAdapter = new HomePageAdapter(getSupportFragmentManager(), this);
        homeContainer.setAdapter(pagerAdapter);

        // for showing full screen ads interspersed with app navigation
        homeContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // close the keyboard when the page changes
                hideSoftKeyboard();

                // handleNOtifications reads this value to decide between posting a system
                // notification and reordering the contact list.
                currentIndex = position;

                if (position == SETTINGS_INDEX) {
                    wentToSettings = true;
                } else {
                    if (position == CONTACTS_INDEX) {
                        notificationHelper.clearAllNotifications();
                        EventBus.getDefault().post(new HideSearchEvent());
                        EventBus.getDefault().post(new RefreshContactsEvent());
                    }

                    // if settings were viewed, show interstitial everytime when fragment changes to either social or profile
                    if (wentToSettings) {
                        adMobHelper.displayAd(adMobHelper.getInterAd_tabContainer());
                        wentToSettings = false;
                    }
                }

                // upload settings to server when user leaves page
                emitSettings();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        if (getIntent() != null) {
            // open chat with selected contact
            if (getIntent().hasExtra("navigate to chat")) {
                // getContact can return null for an unknown id; navigateToChat then does nothing.
                Contact contact =
                        userAccount.getContact(getIntent().getExtras().getString("navigate to chat"));
                // Each extra is removed once it has been read, so a later read of this intent
                // object will not repeat the navigation.
                getIntent().removeExtra("navigate to chat");
                navigateToChat(contact, OpenChatOrProfileEvent.NavigationExtra.CHAT);
                // go to game container
            } else if (getIntent().hasExtra("navigate to game")) {
                Contact contact =
                        userAccount.getContact(getIntent().getExtras().getString("navigate to game"));
                getIntent().removeExtra("navigate to game");
                navigateToChat(contact, OpenChatOrProfileEvent.NavigationExtra.GAME);
            } else if (getIntent().hasExtra("navigate to search")) {
                getIntent().removeExtra("navigate to search");
                navigateToSearch();
            } else if (getIntent().getBooleanExtra("navigate to settings", false)) {
                homeContainer.setCurrentItem(SETTINGS_INDEX);
                getIntent().removeExtra("navigate to settings");
            } else if (getIntent().getBooleanExtra("navigate to contacts", false)) {
            } else {
                homeContainer.setCurrentItem(HOME_INDEX);
                getIntent().removeExtra("navigate to contacts");
            }
        }

        //check for android permissions
        checkRequiredPermissions();
    }

    private void checkRequiredPermissions() {
        try {
            if (!isFinishing()) {

                // Any earlier dialog is dismissed before it is replaced, so two permission dialogs
                // never stack.
                if (permissionDialog != null) {
                    permissionDialog.dismiss();
                }
                permissionDialog = PermissionHelper.checkOrNotifyWritePermission(this, PERMISSIONS_WRITE_STORAGE, false);
                if (permissionDialog != null) {
                    permissionDialog.show();
                }
            }
        } catch(Exception e){
            // Failures are printed and swallowed, so a permission check problem does not stop
            // onCreate.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Ads from returning to chat stop once the session count reaches 4. onDestroy resets that
        // count.
        if (sharedPreferencesHelper.getAdCtForSession() < 4) {
            // if returning from chat, show interstitial after returning
            if (sharedPreferencesHelper.getReturnFromChat()) {

                int returnsSinceLastAd = sharedPreferencesHelper.getNumOfReturnsFromChat();

                // The counter is stored between resumes. Traced from 0: the first return stores 1,
                // the second stores 2, and the third shows an ad and stores 0. An ad therefore
                // appears on every third return.
                if (returnsSinceLastAd >= NUM_RETURNS_TO_AD) {
                    returnsSinceLastAd = 0;
                    adMobHelper.displayAd(adMobHelper.getInterAd_tabContainer());
                } else {
                    returnsSinceLastAd++;
                }
                sharedPreferencesHelper.storeNumOfReturnsFromChat(returnsSinceLastAd);

                // The flag is cleared here so that a resume not caused by leaving a chat is not
                // counted.
                sharedPreferencesHelper.storeReturnFromChat(false);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        // Pending settings are sent before the activity pauses.
        emitSettings();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Posts an activity state event with both values null when this activity is destroyed.
        EventBus.getDefault().post(new ActivityStateEvent(null, null));

        sharedPreferencesHelper.resetAdCtForSession();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleNOtifications(NotificationPendingEvent event) {
        try {
            // The contacts page lists contacts itself, so there the contact is only moved to the
            // top. Every other page gets a system notification for the event's type.
            if (currentIndex != CONTACTS_INDEX) {
                switch (event.getNotificationType()) {
                    case CONTACT:
                        notificationHelper.addContRequestNotification(event.getContactID(), event.getAvatar(), event.getDisplayName());
                        break;
                    case GAME:
                        notificationHelper.addGameMessageNotification(event.getContactID(), event.getAvatar(), event.getDisplayName(), event.getDateTime());
                        break;
                    case MESSAGE:
                        notificationHelper.addMessageNotification(event.getContactID(), event.getAvatar(), event.getDisplayName(), event.getText(), event.getDateTime());
                        break;
                    // Types other than CONTACT, GAME and MESSAGE are ignored.
                    default:
                        break;
                }
            } else {
                EventBus.getDefault().post(new MoveContactToTopEvent(event.getContactID()));
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openChat(OpenChatOrProfileEvent event) {
        // The fragment registered for the current pager item is checked. The event is acted on
        // only if that fragment is an added, visible ContactsFragment; otherwise it is dropped.
        Fragment contactsFragment = pagerAdapter.getRegisteredFragment(homeContainer.getCurrentItem());
        if (contactsFragment != null && contactsFragment.isAdded() && contactsFragment.isVisible() && contactsFragment instanceof ContactsFragment) {
            navigateToChat(event.getContact(), event.getNavigationExtra());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openContactProfile(OpenContactProfileEvent event) {
        Fragment contactsFragment = pagerAdapter.getRegisteredFragment(homeContainer.getCurrentItem());
        if (contactsFragment != null && contactsFragment.isAdded() && contactsFragment.isVisible() && contactsFragment instanceof ContactsFragment) {
            // The contact is converted to a User and wrapped with Parcels, because the profile
            // screen reads it from the intent under "ContactUser".
            User user = event.getContact().convertToUser();
            Intent intent = new Intent(this, ContactProfileContainer.class);
            intent.putExtra("ContactUser", Parcels.wrap(user));
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUserReport(UserReportedEvent event) {
        // A report for a user who is not among the contacts changes nothing and shows no toast.
        Contact contact = userAccount.getContact(event.getUserID());
        if (contact != null) {
            contact.delete();
            Toast.makeText(this, String.format(getString(R.string.report_reportUserValue), event.getUserName()), Toast.LENGTH_LONG).show();
            // Refreshing tells contact lists to drop the deleted contact.
            EventBus.getDefault().post(new RefreshContactsEvent());
        }
    }

    /**
     * Handles friends and pending requests only. A null contact or any other relation value opens
     * nothing. The CHAT extra adds no selection flag, so the chat opens on its default view.
     */
    private void navigateToChat(Contact contact, OpenChatOrProfileEvent.NavigationExtra navigationExtra) {
        if (contact != null) {
            // friends: open the chat, optionally with game or profile selected
            if (contact.getRelationValue().equals(Contact.ContactRelation.FRIENDS)) {
                Intent intent = new Intent(this, ChatContainer.class);
                intent.putExtra("contactID", contact.getCid());
                List<ChatroomMember> chatroomMembers = contact.getChatroomMembers();
                // With no chatroom membership yet, a create-chatroom task is sent over the socket.
                // The chat is started 700 ms later without a "chatroomID" extra, and the code does
                // not wait for any reply from the task.
                if (chatroomMembers.isEmpty()) {
                    SocketManager.getInstance(this).executeSocketTask(uri, new CreateNewChatroomTask(uri,"", contact.getCid(), myID));
                    // A Handler created with no Looper argument uses the current thread's looper.
                    // Both callers run on the main thread, so startActivity runs there too.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (navigationExtra.equals(OpenChatOrProfileEvent.NavigationExtra.GAME)) {
                                intent.putExtra("select game", true);
                            } else if (navigationExtra.equals(OpenChatOrProfileEvent.NavigationExtra.PROFILE)) {
                                intent.putExtra("select profile", true);
                            }

                            startActivity(intent);
                        }
                    }, 700);
                } else {
                    // When the contact has several memberships, the first one's chatroom id is
                    // used.
                    intent.putExtra("chatroomID", chatroomMembers.get(0).getChatroom_id());

                    if (navigationExtra.equals(OpenChatOrProfileEvent.NavigationExtra.GAME)) {
                        intent.putExtra("select game", true);
                    } else if (navigationExtra.equals(OpenChatOrProfileEvent.NavigationExtra.PROFILE)) {
                        intent.putExtra("select profile", true);
                    }

                    startActivity(intent);
                }
            } else if (contact.getRelationValue().equals(Contact.ContactRelation.REQUESTED)) {
                // friend requests: show the requesting user's profile
                User user = contact.convertToUser();
                Intent intent = new Intent(this, ProfileContainer.class);
                // The profile screen is told that this is another user's profile, which is passed
                // under "OtherUser".
                intent.putExtra("isMyProfile", false);
                intent.putExtra("OtherUser", Parcels.wrap(user));
                startActivity(intent);
            }
        }
    }

    private void navigateToSearch() {
        Intent intent = new Intent(this, SearchContainer.class);
        startActivity(intent);
    }

    public UserAccount getUserAccount() {
        return this.userAccount;
    }

    public void emitSettings() {
        if (shouldEmitSettings) {
            // The settings sent are those stored for myID: language, display language,
            // hide-from-search, premium status and paid sticker sets. The task goes to the same
            // domain uri as the chatroom task.
            SocketManager.getInstance(getApplicationContext()).executeSocketTask(uri, new SendSettingsTask(sharedPreferencesHelper, uri,
                    sharedPreferencesHelper.getLanguageSetting(myID), sharedPreferencesHelper.getDisplayLanguageSetting(),
                    sharedPreferencesHelper.getHideMeFromSearch(myID), sharedPreferencesHelper.getIsPremiumUser(myID), sharedPreferencesHelper.getPaidStickerSets(myID)));
            shouldEmitSettings = false;
        }
    }

    public void hideSoftKeyboard() {
        // The window token comes from the focused view. With no focused view the keyboard is left
        // alone.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
