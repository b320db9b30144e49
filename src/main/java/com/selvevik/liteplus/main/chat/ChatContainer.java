/*
 * Shows a one-to-one conversation with a single stored contact as a three-page pager: profile at
 * page 0, chat at page 1 and a tic tac toe game at page 2. onCreate loads the chatroom's stored
 * messages, marks the contact's messages as seen and reports that to the server, and keeps them in
 * one shared list that has a null placeholder at each end. Event-bus handlers then append incoming
 * messages, update statuses and image paths, and move contact messages into sender-time order,
 * loading older history when the order requires it, before telling the chat page to refresh.
 * Toolbar items, page swipes and profile events all lead to setChatFragment, setProfileFragment or
 * setGameFragment, which also restore the unread-chat and active-game icons kept per chatroom in
 * shared preferences. Leaving with back writes the newest message summary, seen time and cleaned
 * decoration into the contact record.
 */
package com.selvevik.liteplus.main.chat;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selvevik.liteplus.OpenSwipeGalleryEvent;
import com.selvevik.liteplus.R;
import com.selvevik.liteplus.main.ActivityResultEvent;
import com.selvevik.liteplus.main.BaseFragment;
import com.selvevik.liteplus.main.ReportDialog;
import com.selvevik.liteplus.main.SocketActivity;
import com.selvevik.liteplus.main.UserReportedEvent;
import com.selvevik.liteplus.main.chat.busEvents.ContactProfileActionEvent;
import com.selvevik.liteplus.main.chat.busEvents.EmoticonEvent;
import com.selvevik.liteplus.main.chat.busEvents.ImageUpdateEvent;
import com.selvevik.liteplus.main.chat.busEvents.LoadedFromHistoryEvent;
import com.selvevik.liteplus.main.chat.busEvents.MessageEvent;
import com.selvevik.liteplus.main.chat.busEvents.MessageUpdateEvent;
import com.selvevik.liteplus.main.games.GameContainer;
import com.selvevik.liteplus.main.games.GameOpponent;
import com.selvevik.liteplus.main.games.GameProperties;
import com.selvevik.liteplus.main.games.busEvents.GameMessageEvent;
import com.selvevik.liteplus.main.games.ticTacToe.TicTacToeGameMessage;
import com.selvevik.liteplus.main.home.HomeContainer;
import com.selvevik.liteplus.persistance.SimpleCrudHelper;
import com.selvevik.liteplus.persistance.bussEvents.UpdateMessagesTableEvent;
import com.selvevik.liteplus.persistance.entities.ChatroomMember;
import com.selvevik.liteplus.persistance.entities.Contact;
import com.selvevik.liteplus.persistance.entities.Message;
import com.selvevik.liteplus.persistance.entities.UserAccount;
import com.selvevik.liteplus.rest.JSON.User;
import com.selvevik.liteplus.sockets.SocketManager;
import com.selvevik.liteplus.sockets.busEvents.ChatroomArrivedEvent;
import com.selvevik.liteplus.sockets.busEvents.ContactStatusEvent;
import com.selvevik.liteplus.sockets.socketTasks.DeleteContactTask;
import com.selvevik.liteplus.sockets.socketTasks.SendMessageUpdateTask;
import com.selvevik.liteplus.utils.GameHelper;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also serves as the game host and the emoji keyboard listener, and forwards emoji clicks and
 * backspace to the bus as EmoticonEvents.
 */
public class ChatContainer extends SocketActivity implements GameContainer, EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener{

    public static final int SELECT_PHOTO = 100;
    /**
     * Smallest batch shown on open: when fewer unseen messages than this exist, the last 60 of the
     * chatroom are loaded instead.
     */
    private static final int INITIAL_MESSAGE_LOAD = 60;
    public static final String ACTIVITY_NAME = "CHAT_CONTAINER";
    public static final String CHAT_CATEGORY = "chatActivity";
    /**
     * Size of each older-history batch that appendHistory fetches; positionMessage may ask for
     * several batches in a row.
     */
    private static final int LOAD_FROM_HISTORY = 60;
    /**
     * Last page reported by onPageSelected. handleGameMessage and the orientation rule read this
     * value, not the pager, and it stays 0 until a page is first selected.
     */
    private int currentIndex;
    protected @Bind(R.id.tv_profileName)
    TextView tv_displayName;
    protected @Bind(R.id.toolbar)
    Toolbar toolbar;
    protected @Bind(R.id.chat_container)
    ViewPager container;
    private PageAdapter pageAdapter;
    /**
     * An empty chatroomID means no chatroom is known yet; setChatroomAndGetMessages, handleMessage
     * and waitForChatroom fill it in only while it is empty.
     */
    private String chatroomID, contactID, myID, uri, decoration, lastMsgText;
    /**
     * lastContactMsgTime is the newest local time of a contact message shown here; it is saved per
     * user and chatroom in onPause and read back in onCreate. lastAnyMsgTime is set by setLastMsg.
     */
    private Date lastContactMsgTime, lastAnyMsgTime;

    /**
     * Set once the profile page hides the toolbar, so that the next switch to chat or game shows
     * the toolbar again with one color fade.
     */
    private boolean shouldColorToolbar;
    private Contact contact;
    /**
     * Number of real messages loaded in onCreate, taken before the two placeholders are added;
     * onBackPressed compares against it to tell whether the list grew.
     */
    private int startingSize;
    HashMap<String, Message> outgoing_message_map;
    /**
     * Shared conversation list, oldest first, with null at index 0 and at the last index. Real
     * messages occupy 1 to size-2, and every insert goes between the two placeholders.
     */
    List<Message> messages;
    /**
     * deletedContact and leavingForSearch make onBackPressed leave the activity at once instead of
     * switching pages.
     */
    private boolean deletedContact;
    private boolean leavingForSearch;

    private GameOpponent me;
    private GameProperties gameProperties;
    private GameOpponent opponent;
    private AlertDialog deleteContact;
    /**
     * True from onCreate until the end of the first onResume, so that resume does not reload the
     * unseen messages that onCreate has just loaded.
     */
    private boolean isCreateRun;
    @Bind(R.id.main_container)
    RelativeLayout rl_mainContainer;
    private UserAccount userAccount;
    private ReportDialog reportDialog;

    @Override
    public void setActivityName() {
        // Adds the contact ID so each conversation gets its own name. Until onCreate reads the
        // extras, contactID is null and concatenates as "null".
        activityName = ACTIVITY_NAME + "_" + contactID;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        isCreateRun = true;
        setContentView(R.layout.chat_activity_container);
        ButterKnife.bind(this);
        // The domain is passed to each socket task sent from this screen.
        uri = appUtils.getDomain();

        myID = sharedPreferencesHelper.getUserID();
        // Starts as empty rather than null, so the emptiness checks elsewhere treat an intent
        // without a chatroom as not yet known.
        chatroomID = "";
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            chatroomID = bundle.getString("chatroomID", "");
            contactID = bundle.getString("contactID", "");
            // The contact must belong to the current user's account. When it is missing the
            // activity finishes, and the return stops the rest of setup from running.
            userAccount = SimpleCrudHelper.getByColumn(UserAccount.class, "uid", myID);
            contact = userAccount.getContact(contactID);
            if(contact == null){
                finish();
                return;
            }
            // The chatroomID may still be empty here; waitForChatroom later copies the resolved ID
            // into gameProperties.
            gameProperties = new GameProperties(GameHelper.getGameID("tic tac toe"), chatroomID, false);
            opponent = new GameOpponent(contactID, contact.convertToUser().getProfile());
            me = new GameOpponent(myID, sharedPreferencesHelper.getUserInfo().getUser().getProfile());

            toolbar.setNavigationIcon(R.drawable.ic_profile_arrow);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            toolbar.setTitle(contact.getDisplayName());
            toolbar.inflateMenu(R.menu.menu_chat);

            // Each item either switches page or starts an action. Analytics run only when the
            // current page is a BaseFragment, and deletion needs one too, so on any other page
            // that item does nothing. Returning false leaves the click to other handlers.
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    Fragment fragment = getCurrentFragment();

                    switch (menuItem.getItemId()) {
                        case R.id.btn_game:
                            setGameFragment();
                            break;

                        case R.id.btn_chat:
                            setChatFragment();
                            break;

                        case R.id.btn_searchUsers:
                            if(fragment != null && fragment instanceof BaseFragment) {
                                ((BaseFragment) fragment).trackEvent(CHAT_CATEGORY, "searchClick", "chatMenuButton");
                            }
                            navigateToSearch();
                            break;

                        case R.id.btn_viewProfile:
                            if(fragment != null && fragment instanceof BaseFragment) {
                                ((BaseFragment) fragment).trackEvent(CHAT_CATEGORY, "otherProfileViewClick", "chatMenuButton");
                            }
                            setProfileFragment();
                            break;

                        case R.id.btn_reportContact:
                            reportContact();
                            break;

                        case R.id.btn_deleteContact:
                            if(fragment != null && fragment instanceof BaseFragment) {
                                deleteContact((BaseFragment) fragment);
                            }
                            break;
                    }
                    return false;
                }
            });

            // One-time fix triggered by a sticky event: every stored message in all chatrooms that
            // lacks a local time gets its server time. The event is then removed so that the
            // update runs only once.
            UpdateMessagesTableEvent stickyEvent = EventBus.getDefault().getStickyEvent(UpdateMessagesTableEvent.class);
            if(stickyEvent != null) {
                List<Message> messages = new Select().all().from(Message.class).queryList();
                for(Message m : messages){
                    if(m.getLocalTime() == null) {
                        m.setLocalTime(m.getServerTime());
                        m.update();
                    }
                }
                EventBus.getDefault().removeStickyEvent(stickyEvent);
            }

            // With a saved seen time, only newer messages are marked seen. updateUnseen runs
            // before the fallback, so when, say, 12 messages are unseen, only those 12 are marked
            // and the last 60 are then shown.
            lastContactMsgTime = sharedPreferencesHelper.getLastSeenMsgTimeForChatroom(myID, chatroomID);
            if(lastContactMsgTime != null){
                messages = contact.getFromLastSeenMessage(chatroomID, lastContactMsgTime);
                updateUnseen(messages, false);
                if(messages.size() < INITIAL_MESSAGE_LOAD){
                    // too few unseen messages, load the last batch instead
                    messages = contact.getLast_N_messages(chatroomID, INITIAL_MESSAGE_LOAD);
                }
            } else {
                // With no saved seen time, the whole chatroom is loaded and marked seen.
                messages = contact.getMessages(chatroomID);
                updateUnseen(messages, false);
            }
            outgoing_message_map = new HashMap<>();
            if(messages != null){ //reverse the order returned by the query
                // After the reverse, index 0 holds the oldest message, which is the order
                // appendHistory and positionMessage rely on.
                Collections.reverse(messages);
            }

            startingSize = messages.size();
            messages.add(0, null);  //leading placeholder
            messages.add(messages.size(), null); //trailing placeholder
            // Moves contact messages into sender-time order before the pages first read the list.
            repositionMessages();

            // With three pages, a limit of 2 keeps all three fragments created, so the chat page
            // can be reached from page 0 or page 2.
            container.setOffscreenPageLimit(2);
            pageAdapter = new PageAdapter(getSupportFragmentManager(), this);
            container.setAdapter(pageAdapter);
            container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {

                }

                @Override
                public void onPageSelected(int page) {
                    currentIndex = page;
                    switch(page){
                        case 1:
                            setChatFragment();
                            break;
                        case 0:
                            setProfileFragment();
                            break;
                        case 2:
                            setGameFragment();
                            break;
                        default:
                            setChatFragment();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                    // Only the chat page may follow the sensor once a scroll settles; the profile
                    // and game pages are locked to portrait.
                    if(i == ViewPager.SCROLL_STATE_IDLE){
                        if(currentIndex == 1){  //chat fragment
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        } else {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    } else {
                        if(i == ViewPager.SCROLL_STATE_DRAGGING){
                            // switching pages
                            hideSoftKeyboard();
                        }
                    }
                }
            });

            // The intent extras choose the first page; without either flag the chat page opens.
            if (bundle.getBoolean("select game")) {
                setGameFragment();
            } else if(bundle.getBoolean("select profile")) {
                setProfileFragment();
            } else {
                //chat fragment as default
                setChatFragment();
            }

        } else {
            finish();
        }
    }

    private void hideSoftKeyboard() {
        // Does nothing when no view has focus, because the window token comes from the focused
        // view.
        View view =getCurrentFocus();
        if( view != null)
        {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onResume() {
        // The current contact is stored before super.onResume and cleared before super.onPause, so
        // the stored value marks exactly the time this chat is in front.
        sharedPreferencesHelper.storeCurrentTalkingContact(contact.getCid());
        super.onResume();

        if(contact != null) {
            notificationHelper.clearNotificationForContact(contact.getCid());
        }

        // Applies a chatroom arrival that was posted sticky before this point, then removes it so
        // that it is applied only once.
        ChatroomArrivedEvent chatroomArrivedEvent = EventBus.getDefault().getStickyEvent(ChatroomArrivedEvent.class);
        if(chatroomArrivedEvent != null){
            setChatroomAndGetMessages(chatroomArrivedEvent);
            EventBus.getDefault().removeStickyEvent(chatroomArrivedEvent);
        }

        // On later resumes, fetches messages newer than the last seen one, reverses them to oldest
        // first, marks them seen and adds those not yet listed before the trailing placeholder,
        // then reorders only if any were returned.
        if(!isCreateRun && contact != null){
            List<Message> messages = contact.getFromLastSeenMessage(chatroomID, lastContactMsgTime);
            Collections.reverse(messages);
            updateUnseen(messages, true);
            if(messages.size() > 0 ) {
                repositionMessages();
            }
        }

        // The restored icon is set only on a visible item, since the chat page hides its own chat
        // icon and the game page hides its game icon.
        if(sharedPreferencesHelper.getChatroomGameActive(chatroomID)){
            MenuItem gameIcon = toolbar.getMenu().findItem(R.id.btn_game);
            if(gameIcon.isVisible()) {
                gameIcon.setIcon(R.drawable.ic_toolbar_controller_active);
            }
        }

        if(sharedPreferencesHelper.getChatroomChatActive(chatroomID)){
            MenuItem chatIcon = toolbar.getMenu().findItem(R.id.btn_chat);
            if(chatIcon.isVisible()) {
                chatIcon.setIcon(R.drawable.ic_toolbar_chat_active);
            }
        }

        isCreateRun = false;
    }

    public void appendHistory(){
        // Requires index 1 to hold a real message; its local time is the point from which up to 60
        // more messages are fetched.
        Date firstLocalTime = messages.get(1).getLocalTime();
        List<Message> toAppend = contact.get_N_messages(chatroomID, firstLocalTime, LOAD_FROM_HISTORY);
        Collections.reverse(toAppend);
        // The batch is reversed to oldest first and inserted right after the leading placeholder,
        // so all existing messages move up by the batch size.
        messages.addAll(1, toAppend); //first element is a placeholder
        // The bus event carries the number added, which may be 0.
        EventBus.getDefault().post(new LoadedFromHistoryEvent(toAppend.size()));
        toAppend.clear();
    }

    public void repositionMessages(){
        // Visits real messages from the newest (size-2) down to index 1.
        for(int i = messages.size()-2 ; i > 0; i--){
            positionMessage(messages.get(i), i);
        }
    }

    public void positionMessage(Message m, int index){
        // Own messages and messages without a sender keep their place; only contact messages are
        // reordered.
        if(m.getSender() == null || m.getSender().equals(myID)) {
            //nothing to do
        } else {
            int newIndex = index;
            //try to place the message
            boolean canBeHistory = true;
            // Scans back from the message's own slot, which compares equal, over contact messages
            // only. Each newer contact message pulls newIndex back to its slot, and the first
            // older one ends the scan. Example: contact messages at 3 (10:00) and 5 (10:05), and m
            // at 7 (10:02): slot 5 sets newIndex to 5, slot 3 is older, so m will go to 5. A
            // missing sender time on either side leaves m where it is.
            for (int i = index; i > 0; i--) {
                Message inList = messages.get(i);
                if (!inList.getSender().equals(myID)) {
                    if (inList.getSenderTime() == null || m.getSenderTime() == null) {
                        return;
                    }
                    if (m.getSenderTime().before(inList.getSenderTime())) {
                        newIndex = i;
                    } else if (m.getSenderTime().after(inList.getSenderTime())) {
                        canBeHistory = false;
                        break;
                    }
                }
            }
            // Reaching index 1 without finding an older contact message means m may belong further
            // back, so history batches are loaded and rescanned until an older message turns up or
            // a batch adds nothing.
            if (canBeHistory) {
                //load more messages
                while (canBeHistory) {
                    int oldSize = messages.size();
                    appendHistory();
                    int newSize = messages.size();
                    if(newSize > oldSize){
                        // appendHistory inserts at index 1, so every known position shifts up by
                        // the number of added rows, the message's own index too. For example, if
                        // newIndex was 5 and 60 rows were added, the scan resumes at 65.
                        int newOffset = newSize - oldSize;
                        newIndex += newOffset;
                        index += newOffset;
                        for (int i = newIndex; i > 0; i--) {
                            Message inList = messages.get(i);
                            if (!inList.getSender().equals(myID)) {
                                if (inList.getSenderTime() == null || m.getSenderTime() == null) {
                                    return;
                                }
                                if (m.getSenderTime().before(inList.getSenderTime())) {
                                    newIndex = i;
                                } else if (m.getSenderTime().after(inList.getSenderTime())) {
                                    canBeHistory = false;
                                    break;
                                }
                            }
                        }
                    } else {
                        break;
                    }
                }
            }
            // After the move, m gets a local time between its new neighbours so that local-time
            // order matches list order. Example: the neighbours at 1000 and 1400 ms give 1000 +
            // 200 = 1200 ms. Both neighbours are real messages, because newIndex is at least 1 and
            // below index.
            if(newIndex < index) {
                //insert into new position
                messages.remove(index);
                messages.add(newIndex, m);
                long afterTime = messages.get(newIndex + 1).getLocalTime().getTime();
                if(newIndex > 1){
                    long prevTime = messages.get(newIndex - 1).getLocalTime().getTime();
                    long spacing = (afterTime - prevTime)/2;
                    m.setLocalTime(new Date(prevTime + spacing));
                } else {
                    m.setLocalTime(new Date(afterTime - 20));  //approx 20 millis before first message
                }
                m.update(); //keep in DB
            }
        }
    }

    @Override
    public void onPause() {
        // Order matters: the talking contact is cleared before super.onPause, and the seen time
        // saved here is what onCreate reads to choose which messages are unseen.
        sharedPreferencesHelper.storeCurrentTalkingContact("");
        super.onPause();
        sharedPreferencesHelper.storeLastSeenMsgTimeForChatroom(myID, chatroomID, lastContactMsgTime);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        Uri selectedImageUri = null;

        try {
            // A cancel posts nothing; any result code other than OK or cancel posts a failure
            // event with no image.
            switch (resultCode) {
                case RESULT_CANCELED:
                    break;
                // A success is posted sticky so a fragment that isn't listening yet still receives
                // it.
                case RESULT_OK:
                    if (returnedIntent != null) {
                        // The URI stays null when no intent came back, and the success event is
                        // still posted.
                        selectedImageUri = returnedIntent.getData();
                    }
                    EventBus.getDefault().postSticky(new ActivityResultEvent(requestCode, true, selectedImageUri));

                    break;

                default:
                    EventBus.getDefault().post(new ActivityResultEvent(requestCode, false, null));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        Fragment currentFragment = getCurrentFragment();
        // A deleted contact or a switch to search leaves the activity at once, whatever shows.
        if (currentFragment != null && !deletedContact && !leavingForSearch) {
            // The game and profile pages go back to the chat page, and an open emoji panel on the
            // chat page is closed. Only in the remaining cases is the activity left.
            if(currentFragment instanceof TicTacToeFragment_normal || currentFragment instanceof ChatProfileFragment){
                container.setCurrentItem(1, true);
                return;
            } else if(currentFragment instanceof ChatFragment){
                if(((ChatFragment)currentFragment).isEmoticonVisible()){
                    ((ChatFragment)currentFragment).onBackPressed();
                    return;
                }
            }
        }

        // Reloads the contact from the account so that a contact removed meanwhile is not updated.
        contact = userAccount.getContact(contactID);
        if(!deletedContact && contact != null) {
            decoration = contact.getDecoration();
            // Removes every entry containing BOLD from the comma-separated decoration. Example:
            // "BOLD, BLUE" skips entry 0, then "BLUE" is the last entry and is added without a
            // comma, giving "BLUE".
            if (decoration != null && decoration.contains("BOLD")) {
                String[] entries = decoration.split(",");
                decoration = "";
                for (int i = 0; i < entries.length; i++) {
                    if (entries[i].contains("BOLD")) {
                        continue;
                    } else {
                        decoration += (i == entries.length - 1) ? entries[i].trim() : entries[i].trim() + ",";
                    }
                }
            }

            // The +2 accounts for the placeholders, so the summary is written only if the list
            // grew since open. setLastMsg then takes the newest real message at size-2 and
            // replaces the decoration cleaned above with "" or "BLUE" for text, image and sticker
            // types.
            if (messages.size() > startingSize + 2) {
                setLastMsg(messages.get(messages.size() - 2));
                contact.setLastMsg(lastMsgText);
                contact.setLastSeen(lastContactMsgTime);
                contact.setLastMsgTime(lastAnyMsgTime);
            }
            contact.setDecoration(decoration);
            contact.update();
        }

        // The return flag is stored before super.onBackPressed closes the activity.
        sharedPreferencesHelper.storeReturnFromChat(true);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setChatroomAndGetMessages(ChatroomArrivedEvent chatroomArrivedEvent){
        // Acts only on an event for this contact and only while no chatroom is known, so a
        // repeated arrival cannot load the same messages twice.
        if(contact != null && contact.getCid().equals(chatroomArrivedEvent.getContactID())){
            if(chatroomID == null || chatroomID.isEmpty()) {
                chatroomID = chatroomArrivedEvent.getChatroomID();
                List<Message> messages = contact.getMessages(chatroomID);
                if(messages != null && messages.size() > 0) {
                    Collections.reverse(messages);
                    updateUnseen(messages, false);
                    // Inserted after the leading placeholder, ahead of any live messages already
                    // listed.
                    this.messages.addAll(1, messages);
                    messages.clear();

                    // The chat page is refreshed only when it is the current page.
                    Fragment chatFragment = pageAdapter.getRegisteredFragment(container.getCurrentItem());
                    if (chatFragment != null && chatFragment instanceof ChatFragment) {
                        ((ChatFragment) chatFragment).updateList();
                        pageAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChatroomArrived(ChatroomArrivedEvent chatroomArrivedEvent){
        setChatroomAndGetMessages(chatroomArrivedEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleContactStatus(ContactStatusEvent contactStatusEvent){
        if(contact != null && contactStatusEvent.getContactID().equals(contact.getCid())){
            // Changes only the in-memory contact; nothing is saved here.
            contact.setOnlineStatus(contactStatusEvent.getStatus());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(MessageEvent messageEvent) {
        Message message = messageEvent.getMessage();
        // Goes before the trailing placeholder and is then positioned from that slot, size-2.
        messages.add(messages.size()-1, message);
        Log.i("gcm message", "Got socket message: " + message.getMid());
        positionMessage(message, messages.size() -2);
        // Read after positionMessage, which may have changed the local time. It is taken from
        // every incoming message, whatever its sender.
        lastContactMsgTime = message.getLocalTime();
        if(chatroomID == null || chatroomID.isEmpty()){
            chatroomID = message.getChatroom_id();
        }

        ChatFragment chatFragment = (ChatFragment)pageAdapter.getRegisteredFragment(1);
        if(chatFragment != null) {
            chatFragment.addMessage();
        }

        // When the chat page is not showing, the unread state is saved for the chatroom and shown
        // on the profile page's icon or the toolbar chat icon.
        if(container.getCurrentItem() != 1){

            //chat fragment is not visible make the chat icon colored to signal a new message
            sharedPreferencesHelper.storeChatroomChatActive(chatroomID, true);

            Fragment fragment = pageAdapter.getRegisteredFragment(container.getCurrentItem());
            if(fragment != null){
                if(fragment instanceof ChatProfileFragment){
                    ((ChatProfileFragment)fragment).setChatIconActive(true);
                } else {
                    MenuItem chatIcon = toolbar.getMenu().findItem(R.id.btn_chat);
                    chatIcon.setIcon(R.drawable.ic_toolbar_chat_active);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleImageUpdate(ImageUpdateEvent imageUpdateEvent){
        // indexOf relies on Message.equals: the probe carries only the mid, so it matches only if
        // equals compares mids.
        Message neededForSearch = new Message();
        neededForSearch.setMid(imageUpdateEvent.getMid());
        Integer i = messages.indexOf(neededForSearch);

        if(i != -1) {
            Message toUpdate = messages.get(i);
            if (toUpdate != null) {
                // Only image messages get their text replaced with the new image path.
                if (toUpdate.getType().equals(Message.Type.JPG.getDesc()) || toUpdate.getType().equals(Message.Type.PNG.getDesc())) {
                    toUpdate.setText(imageUpdateEvent.getImagePath());
                    ChatFragment chatFragment = (ChatFragment)pageAdapter.getRegisteredFragment(1);
                    if(chatFragment != null) {
                        chatFragment.updateList();
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessageUpdate(MessageUpdateEvent messageUpdateEvent){
        // Only outgoing messages recorded in outgoing_message_map are updated. Unknown mids are
        // ignored.
        Message toUpdate = outgoing_message_map.get(messageUpdateEvent.getMid());
        if(toUpdate != null) {
            int currStatus = toUpdate.getStatus();
            // Status only moves forward. For example, with the current status at 2, an event with
            // 1 leaves it at 2. The server time is set only the first time.
            if (messageUpdateEvent.getStatus() > currStatus) {
                // newer status is > current status
                toUpdate.setStatus(messageUpdateEvent.getStatus());
            }
            if (toUpdate.getServerTime() == null) {
                toUpdate.setServerTime(messageUpdateEvent.getServerTime());
            }

            ChatFragment chatFragment = (ChatFragment)pageAdapter.getRegisteredFragment(1);
            if(chatFragment != null) {
                chatFragment.updateList();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openGallery(OpenSwipeGalleryEvent openSwipeGalleryEvent) {
        Intent intent = new Intent(this, ImageContainer.class);
        intent.putExtra("ImagePaths", openSwipeGalleryEvent.getPaths());
        intent.putExtra("Position", openSwipeGalleryEvent.getPosition());
        // Passes the current page along with the gallery paths and position.
        intent.putExtra("ParentPagePosition", container.getCurrentItem());
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleProfileAction(ContactProfileActionEvent contactProfileActionEvent){
        // Anything other than a chat request opens the game page.
        if(contactProfileActionEvent.isNavigateToChat()){
            setChatFragment();
        } else {
            setGameFragment();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleGameMessage(GameMessageEvent gameMessageEvent) {
        // Messages for other chatrooms are ignored. On the game page the move is applied; on the
        // chat or profile page the game icon is marked active and the state saved for the
        // chatroom.
        if(gameMessageEvent.getGameMessage().getChatroomID().equals(chatroomID)) {
            if(currentIndex == 2) {
                //the game fragment is currently showing so we send to it
                Fragment fragment = pageAdapter.getRegisteredFragment(container.getCurrentItem());
                if (fragment != null) {
                    if (fragment instanceof TicTacToeFragment_normal) {
                        ((TicTacToeFragment_normal) fragment).makeRemoteMove((TicTacToeGameMessage) gameMessageEvent.getGameMessage());
                    }
                }
            } else if(currentIndex == 1){
                //the chat fragment is currently showing so change icon to indicate a game is in progress
                MenuItem gameIcon = toolbar.getMenu().findItem(R.id.btn_game);
                gameIcon.setIcon(R.drawable.ic_toolbar_controller_active);
                sharedPreferencesHelper.storeChatroomGameActive(chatroomID, true);
            } else if(currentIndex == 0){
                //the profile fragment is currently showing so change icon to indicate a game is in progress
                Fragment fragment = pageAdapter.getRegisteredFragment(container.getCurrentItem());
                if (fragment != null) {
                    if(fragment instanceof ChatProfileFragment){
                        ((ChatProfileFragment)fragment).setGameIconActive(true);
                        sharedPreferencesHelper.storeChatroomGameActive(chatroomID, true);
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleReport(UserReportedEvent userReportedEvent) {
        // Any open report dialog is closed, even when the report concerns someone else.
        if(reportDialog != null) {
            reportDialog.dismiss();
        }

        if (userReportedEvent.getUserID().equals(contact.getCid())) {
            Toast.makeText(this, String.format(getString(R.string.report_reportUserValue), userReportedEvent.getUserName()), Toast.LENGTH_LONG).show();

            Fragment fragment = getCurrentFragment();
            if(fragment != null && fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).trackEvent(CHAT_CATEGORY, "report", userReportedEvent.getReason());
            }

            // Deletes only the local contact. deletedContact makes onBackPressed leave at once and
            // skips writing the contact back.
            contact.delete();
            deletedContact = true;
            onBackPressed();
        }
    }

    public void resetChatIcon(){
        try {
            // The stored flag is cleared first, so it is reset even if updating the menu icon
            // throws.
            sharedPreferencesHelper.storeChatroomChatActive(chatroomID, false);
            MenuItem menuItem = toolbar.getMenu().findItem(R.id.btn_chat);
            menuItem.setIcon(R.drawable.ic_toolbar_chat);
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    public void resetGameIcon(){
        try {
            // As in resetChatIcon, the stored flag is cleared before the menu is touched.
            sharedPreferencesHelper.storeChatroomGameActive(chatroomID, false);
            MenuItem menuItem = toolbar.getMenu().findItem(R.id.btn_game);
            menuItem.setIcon(R.drawable.ic_toolbar_controller_white);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getChatroomID() {
        return chatroomID;
    }

    public String getContactID() {
        // Returns "" rather than null when no contact is loaded.
        return contact != null ? contact.getCid() : "";
    }

    public Contact getContact() {
        return contact;
    }

    @Override
    public void setProfileFragment(GameOpponent gameOpponent, Contact.ContactRelation contactRelation){
        //not needed here
    }

    /**
     * Marks each contact message below RECIPIENT_SEEN as seen, stores it, and notifies the server.
     * lastContactMsgTime ends at the newest contact message, whichever order the list has. With add
     * set, messages not yet listed go before the trailing placeholder.
     */
    private void updateUnseen(List<Message> unseen, boolean add){
        if(unseen != null){
            for(Message m : unseen) {
                if (!m.getSender().equals(myID)) {
                    if (lastContactMsgTime == null || m.getLocalTime().after(lastContactMsgTime)) {
                        lastContactMsgTime = m.getLocalTime();
                    }
                    if (m.getStatus() < Message.Status.RECIPIENT_SEEN.getId()) {
                        m.setStatus(Message.Status.RECIPIENT_SEEN.getId());
                        m.update();
                        // Sends one socket update to the server for each message that changes to
                        // seen.
                        SocketManager.getInstance(this).executeSocketTask(uri, new SendMessageUpdateTask(uri, m));
                    }
                }
                if(add && !messages.contains(m)) {
                    messages.add(messages.size() - 1, m);
                }
            }
        }
    }

    /**
     * Types other than text, image and sticker leave the text and decoration unchanged but still
     * set lastAnyMsgTime.
     */
    public void setLastMsg(Message msg){
        if(msg != null) {
            if (msg.getType().equals(Message.Type.TEXT.getDesc())) {
                lastMsgText = msg.getText();
                decoration = "";
            } else if (msg.getType().equals(Message.Type.JPG.getDesc()) || msg.getType().equals(Message.Type.PNG.getDesc())) {
                decoration = "BLUE";
                lastMsgText = getString(R.string.chat_newImage) + "!";
            } else if (msg.getType().equals(Message.Type.STICKER.getDesc())) {
                decoration = "BLUE";
                lastMsgText = getString(R.string.chat_newSticker) + "!";
            }
            lastAnyMsgTime = msg.getLocalTime();
        }
    }

    public void setProfileFragment(){
        hideSoftKeyboard();
        // The toolbar is hidden on the profile page, so the stored chat and game flags are passed
        // to the profile fragment's own icons instead.
        container.setCurrentItem(0);
        toolbar.setVisibility(View.GONE);
        // Set so that the next switch to chat or game shows the toolbar again with a fade.
        shouldColorToolbar = true;
        Fragment profileFragment = getCurrentFragment();
        if(profileFragment != null){
            if(profileFragment instanceof ChatProfileFragment){
                ((ChatProfileFragment)profileFragment).setChatIconActive(sharedPreferencesHelper.getChatroomChatActive(chatroomID));
                ((ChatProfileFragment)profileFragment).setGameIconActive(sharedPreferencesHelper.getChatroomGameActive(chatroomID));
            }
        }
    }

    public void setChatFragment(){
        // Opening the chat page counts as reading it, so the unread flag and icon are cleared.
        sharedPreferencesHelper.storeChatroomChatActive(chatroomID, false);
        resetChatIcon();
        container.setCurrentItem(1);
        if(shouldColorToolbar) {
            toolbar.setVisibility(View.VISIBLE);
            int initialColor = getResources().getColor(R.color.transparent);
            int finalColor = getResources().getColor(R.color.button_color);

            // Fades the toolbar background from transparent to the button color; this runs once
            // per return from the profile page.
            ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), initialColor, finalColor);
            colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    toolbar.setBackgroundColor((Integer) animator.getAnimatedValue());
                }

            });
            colorAnimation.start();
            shouldColorToolbar = false;
        }

        MenuItem chatIcon = toolbar.getMenu().findItem(R.id.btn_chat);
        MenuItem gameIcon = toolbar.getMenu().findItem(R.id.btn_game);

        // On the chat page, only the game icon is shown, colored if a game is active in this
        // chatroom.
        chatIcon.setVisible(false);
        gameIcon.setVisible(true);

        if(sharedPreferencesHelper.getChatroomGameActive(chatroomID)){
            gameIcon.setIcon(R.drawable.ic_toolbar_controller_active);
        } else {
            gameIcon.setIcon(R.drawable.ic_toolbar_controller_white);
        }
    }

    public void setGameFragment(){
        hideSoftKeyboard();

        container.setCurrentItem(2);
        Fragment gameFragment = getCurrentFragment();
        if (gameFragment != null) {
            ((TicTacToeFragment_normal) gameFragment).refreshView();
            if(shouldColorToolbar) {
                toolbar.setVisibility(View.VISIBLE);
                int initialColor = getResources().getColor(R.color.transparent);
                int finalColor = getResources().getColor(R.color.button_color);

                ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), initialColor, finalColor);
                colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        toolbar.setBackgroundColor((Integer) animator.getAnimatedValue());
                    }

                });
                colorAnimation.start();
                shouldColorToolbar = false;
            }
        }

        MenuItem chatIcon = toolbar.getMenu().findItem(R.id.btn_chat);
        MenuItem gameIcon = toolbar.getMenu().findItem(R.id.btn_game);

        // On the game page, only the chat icon is shown, colored if there are unread messages.
        chatIcon.setVisible(true);
        if(sharedPreferencesHelper.getChatroomChatActive(chatroomID)){
            chatIcon.setIcon(R.drawable.ic_toolbar_chat_active);
        }
        gameIcon.setVisible(false);

    }

    @Override
    public void playNextRandomGame() {
        //not needed in chat activity
    }

    @Override
    public void onEmojiconBackspaceClicked(View view) {
        // An EmoticonEvent without an emoji stands for backspace.
        EventBus.getDefault().post(new EmoticonEvent());
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EventBus.getDefault().post(new EmoticonEvent(emojicon));
    }

    public String waitForChatroom(){
        // When no chatroom is known, the contact's first chatroom membership is used. The result
        // may still be empty, and gameProperties is updated only when an ID exists.
        if(chatroomID == null || chatroomID.isEmpty()){
            List<ChatroomMember> chatroomMembers = contact.getChatroomMembers();
            if(!chatroomMembers.isEmpty()){
                chatroomID = chatroomMembers.get(0).getChatroom_id();
                gameProperties.setChatroomID(chatroomID);
            }
        } else {
            gameProperties.setChatroomID(chatroomID);
        }

        return chatroomID;
    }

    private void reportContact() {
        // Any earlier report dialog is closed, so only one is shown at a time.
        if(reportDialog != null) {
            reportDialog.dismiss();
        }

        reportDialog = ReportDialog.newInstance(getClass().getSimpleName(), contact.getCid(), contact.getDisplayName(), true, uri);
        reportDialog.show(getSupportFragmentManager(), "report dialog");
    }

    private void deleteContact(final BaseFragment currentFragment) {
        // Any earlier delete dialog is closed first. Confirming sends the delete to the server,
        // removes the contact locally and leaves through onBackPressed, which skips the contact
        // update.
        if(deleteContact != null) {
            deleteContact.dismiss();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.deleteContactQuestion);
        builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                SocketManager.getInstance(getApplicationContext()).executeSocketTask(uri, new DeleteContactTask(uri, contact.getCid()));
                contact.delete();
                deletedContact = true;
                onBackPressed();
                Toast.makeText(ChatContainer.this, R.string.contactDeleted, Toast.LENGTH_LONG).show();
                currentFragment.trackEvent(CHAT_CATEGORY, "delete", "Contact");
            }
        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                //nothing to do
            }
        });
        deleteContact = builder.create();
        deleteContact.setCancelable(true);
        deleteContact.setCanceledOnTouchOutside(true);
        deleteContact.show();
    }

    private void navigateToSearch() {
        Intent homeIntent = new Intent(this, HomeContainer.class);
        // The home screen opens with a search flag. leavingForSearch is set before onBackPressed
        // so that this chat closes whatever page is showing.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        homeIntent.putExtra("navigate to search", true);
        startActivity(homeIntent);
        leavingForSearch = true;
        onBackPressed();
    }

    private Fragment getCurrentFragment() {
        // May return null when the adapter has no fragment for the current page.
        return pageAdapter.getRegisteredFragment(container.getCurrentItem());
    }

    public User getContactUser() {
        // Returns null when no contact is loaded.
        return contact != null ? contact.convertToUser() : null;
    }
}
