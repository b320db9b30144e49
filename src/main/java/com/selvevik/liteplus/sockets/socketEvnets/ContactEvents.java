/*
 * Handles three socket events about contacts (the full friend list, the full request list and
 * single online-status changes), stores the results as Contact and ContactProfile rows and tells
 * the UI through EventBus. Each listener field pairs an event name with a handler, and all three
 * are gathered in eventArray. The two list handlers pass their work to
 * SocketManager.executeSocketTask with this socket's URI, while the status handler runs inside the
 * listener call itself. Both list paths and the static createContact go through
 * createSingleContact, which chooses insert, update or skip, writes profile and likes, loads an
 * avatar and may raise a contact-request notification.
 */
package com.selvevik.liteplus.sockets.socketEvnets;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.selvevik.liteplus.Messenger;
import com.selvevik.liteplus.R;
import com.selvevik.liteplus.main.home.HomeContainer;
import com.selvevik.liteplus.main.home.busEvents.ContactEvent;
import com.selvevik.liteplus.main.home.helpers.ContactInfo;
import com.selvevik.liteplus.persistance.SimpleCrudHelper;
import com.selvevik.liteplus.persistance.entities.Contact;
import com.selvevik.liteplus.persistance.entities.ContactProfile;
import com.selvevik.liteplus.persistance.entities.GameLike;
import com.selvevik.liteplus.persistance.entities.MusicLike;
import com.selvevik.liteplus.persistance.entities.UserAccount;
import com.selvevik.liteplus.rest.JSON.GameLikeJSON;
import com.selvevik.liteplus.rest.JSON.MusicLikeJSON;
import com.selvevik.liteplus.rest.JSON.Profile;
import com.selvevik.liteplus.rest.JSON.User;
import com.selvevik.liteplus.rest.JSON.UserInfo;
import com.selvevik.liteplus.sockets.EventListenerDuo;
import com.selvevik.liteplus.sockets.MessengerSocket;
import com.selvevik.liteplus.sockets.SocketManager;
import com.selvevik.liteplus.sockets.SocketService;
import com.selvevik.liteplus.sockets.busEvents.ContactStatusEvent;
import com.selvevik.liteplus.sockets.busEvents.NotificationPendingEvent;
import com.selvevik.liteplus.utils.AppUtils;
import com.selvevik.liteplus.utils.NotificationHelper;
import com.selvevik.liteplus.utils.ServerMessagesHelper;
import com.selvevik.liteplus.utils.SharedPreferencesHelper;

import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactEvents {

    /**
     * Gives the logged-in user's id, which is used to look up the UserAccount and is stored as the
     * owner id on every contact written here.
     */
    @Inject
    SharedPreferencesHelper sharedPreferencesHelper;

    @Inject
    AppUtils appUtils;

    @Inject
    NotificationHelper notificationHelper;

    /**
     * Supplies the URI that keys the socket task queue, and the socket used to ask for messages
     * after the friend list arrives.
     */
    private MessengerSocket messengerSocket;
    /**
     * Holds the application context rather than an activity, and is used for string resources and
     * Glide loads.
     */
    private Context context;
    /**
     * On "contact getAll", stores every entry as a FRIENDS contact and then emits "client request
     * messages" with an empty object. The emit sits after createContacts in the same try, so a
     * parse failure also skips the message request.
     */
    public final EventListenerDuo GET_ALL_FRIENDS = new EventListenerDuo("contact getAll", new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            SocketManager.getInstance(context).executeSocketTask(messengerSocket.getUri(), new Runnable() {
                @Override
                public void run() {
                    try {
                        // args[0] must be a JSONObject; any other type throws ClassCastException,
                        // which the catch below only prints.
                        createContacts((JSONObject) args[0], Contact.ContactRelation.FRIENDS);
                        messengerSocket.getSocket().emit("client request messages", new JSONObject());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    });

    /**
     * Same flow as the friend list but with the REQUESTED relation and no follow-up emit, so new
     * entries get the friend-request text and may raise a notification.
     */
    public final EventListenerDuo GET_ALL_REQUESTS = new EventListenerDuo("contact getAllRequests", new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            SocketManager.getInstance(context).executeSocketTask(messengerSocket.getUri(), new Runnable() {
                @Override
                public void run() {
                    try {
                        createContacts((JSONObject) args[0], Contact.ContactRelation.REQUESTED);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    });

    public final EventListenerDuo STATUS = new EventListenerDuo("contact status", new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                // Element 0 is the contact id passed to getContact and element 1 is the status
                // string; an unknown id stores and posts nothing.
                String[] onlineParameters = ServerMessagesHelper.JSON_toOnlineStatus((JSONObject) (args[0]));
                UserAccount userAccount = SimpleCrudHelper.getByColumn(UserAccount.class, "uid", sharedPreferencesHelper.getUserID());
                Contact contact = userAccount.getContact(onlineParameters[0]);
                if (contact != null) {
                    contact.setOnlineStatus(onlineParameters[1]);
                    // Last-seen is the local time the event arrived, not a time sent by the
                    // server.
                    contact.setLastSeen(new Date());
                    contact.update();
                    // Unlike createSingleContact, which passes false as the third flag in both of
                    // its returns, this marks the contact as not new, updated, and with the third
                    // flag set.
                    ContactInfo contactInfo = new ContactInfo(false, true, true, contact);
                    List<ContactInfo> contactInfoList = new ArrayList<>();
                    contactInfoList.add(contactInfo);
                    EventBus.getDefault().post(new ContactEvent(contactInfoList));
                    // A second, lighter event carries only the cid and status for listeners that
                    // do not need the whole contact.
                    EventBus.getDefault().post(new ContactStatusEvent(contact.getCid(), contact.getOnlineStatus()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    });

    /**
     * Java runs field initializers in textual order, so the three listeners above already exist
     * when this array is filled.
     */
    public EventListenerDuo[] eventArray = {
            GET_ALL_FRIENDS,
            GET_ALL_REQUESTS,
            STATUS,
    };

    public ContactEvents(MessengerSocket messengerSocket, Messenger application) {
        this.messengerSocket = messengerSocket;
        this.context = application.getApplicationContext();
        // Injection runs last, so the injected fields stay null until here; the listeners only
        // read them once they are called.
        application.getDependencyComponent().inject(this);

    }

    /**
     * Unwraps the server array, reads each entry's cid directly and parses the rest with Gson into
     * UserInfo. Only new or updated contacts are posted, in batches of 20, and a final post always
     * follows: 45 changed contacts give posts of 20, 20 and 5, and none give one empty post. A
     * JSONException mid-loop ends the method, but batches already posted stay posted.
     */
    public void createContacts(JSONObject jsonObject, Contact.ContactRelation relation) throws JSONException {
        String myID = sharedPreferencesHelper.getUserID();
        ArrayList<ContactInfo> contactList = new ArrayList<>();
        JSONArray data = ServerMessagesHelper.checkWrapperStatusArray(jsonObject);
        Gson gson = new Gson();

        for (int i = 0; i < data.length(); i++) {
            JSONObject singleContact = data.getJSONObject(i);
            String cid = singleContact.getString("cid");

            UserInfo userInfo = gson.fromJson(singleContact.toString(), UserInfo.class);
            User user = userInfo.getUser();

            boolean isFbFriend = false;
            // optString gives an empty string when "type" is missing, so such entries simply stay
            // non-Facebook without throwing.
            if (singleContact.has("contact_properties") && singleContact.getJSONObject("contact_properties").optString("type").equals("fbfriend")) {
                isFbFriend = true;
            }

            ContactInfo contactInfo = createSingleContact(sharedPreferencesHelper, notificationHelper, context, cid, user, myID, relation, isFbFriend);

            if (contactInfo.getIsNew() || contactInfo.isUpdated()) {
                contactList.add(contactInfo);
            }

            if (contactList.size() >= 20) {
                EventBus.getDefault().post(new ContactEvent(contactList));
                // Each post gets a list of its own: main-thread listeners read it after this
                // thread has gone on filling the next batch.
                contactList = new ArrayList<>();
            }
        }

        EventBus.getDefault().post(new ContactEvent(contactList));
    }

    /**
     * @return return userID of the created contact
     */
    public static String createContact(SharedPreferencesHelper sharedPreferencesHelper, NotificationHelper notificationHelper, Context context, JSONObject jsonObject, Contact.ContactRelation relation) throws JSONException {
        // Single-object form of createContacts: it unwraps with checkWrapperStatus, posts a
        // one-item event only when the contact is new or updated, and returns the user's
        // contact_uid whether or not anything changed. It is static and takes its helpers as
        // parameters.
        String myID = sharedPreferencesHelper.getUserID();
        JSONObject data = ServerMessagesHelper.checkWrapperStatus(jsonObject);
        Gson gson = new Gson();

        String cid = data.getString("cid");

        UserInfo userInfo = gson.fromJson(data.toString(), UserInfo.class);
        User user = userInfo.getUser();

        boolean isFbFriend = false;
        if (data.has("contact_properties") && data.getJSONObject("contact_properties").optString("type").equals("fbfriend")) {
            isFbFriend = true;
        }

        ContactInfo contactInfo = createSingleContact(sharedPreferencesHelper, notificationHelper, context, cid, user, myID, relation, isFbFriend);

        if (contactInfo.getIsNew() || contactInfo.isUpdated()) {
            ArrayList<ContactInfo> contactInfoList = new ArrayList<>();
            contactInfoList.add(contactInfo);
            EventBus.getDefault().post(new ContactEvent(contactInfoList));
        }

        return user.getContact_uid();
    }

    /**
     * Finds the stored contact by the wrapper cid and picks one of three cases: skip, update or
     * insert. A skipped contact returns at once with all flags false, so its profile, avatar and
     * notification are left untouched. Otherwise the contact is written first, then the profile
     * with its likes, then an avatar is loaded, and only a newly inserted request can raise a
     * notification.
     */
    private static ContactInfo createSingleContact(SharedPreferencesHelper sharedPreferencesHelper, NotificationHelper notificationHelper, Context context, String cid, User user, String myID, Contact.ContactRelation relation, boolean isFbFriend) {
        boolean insert = false;
        boolean update = false;
        UserAccount userAccount = SimpleCrudHelper.getByColumn(UserAccount.class, "uid", sharedPreferencesHelper.getUserID());
        Contact contact = userAccount.getContactByID(cid);
        int appVersion = 0;

        //if contact already exists in the DB
        if (contact != null) {
            DateTime lastUpdated = new DateTime(user.getLastUpdated());
            //if information in the server was not updated (check with lastUpdated field)
            if (contact.getLastUpdated() != null && !contact.getLastUpdated().before(lastUpdated.toDate())) {
                return new ContactInfo(false, false, false, contact);
            } else { //if information in the server has been updated, update it on our DB
                contact.setLastUpdated(lastUpdated.toDate());
                update = true;
            }
        } else {
            contact = new Contact();
            contact.setLastUpdated(new DateTime(user.getLastUpdated()).toDate());
            insert = true;
        }

        // The row id takes the wrapper's cid, while the cid field takes the user's uid; the rest
        // of the method and the events use both.
        contact.setId(cid);
        contact.setCid(user.getUid());

        if (user.getProperties() != null) {
            // Stays 0 when the user has no properties.
            appVersion = user.getAppVersion();
        }

        contact.setRelation(relation.getId());
        // This overwrites the last message, the decoration and the message time on every insert or
        // update of a request, not only on first sight.
        if (relation.equals(Contact.ContactRelation.REQUESTED)) {
            contact.setLastMsg(context.getString(R.string.contacts_contactFriendRequest));
            contact.setDecoration("BLUE");
            contact.setLastMsgTime(new Date());
        }

        contact.setAppVersion(appVersion);
        contact.setDisplayName(user.getDisplayname());
        contact.setUser_account_id(myID);
        if (insert) {
            // Applied only on insert and after the request block, so a new Facebook-friend request
            // shows the Facebook text instead of the request text.
            if (isFbFriend) {
                contact.setLastMsg(context.getString(R.string.contacts_autoFbFriend));
                contact.setDecoration("BLUE");
            }
            contact.insert();
        } else {
            contact.update();
        }

        Profile userProfile = user.getProfile();

        // Without a profile in the payload, any stored profile stays as it is.
        if (userProfile != null) {
            ContactProfile oldProfile = contact.getContactProfile();
            ContactProfile contactProfile = oldProfile != null ? oldProfile : new ContactProfile();

            // The profile's pid is the contact's row id, and contact_id below is the user's uid.
            contactProfile.setPid(contact.getId());
            contactProfile.setDisplayName(contact.getDisplayName());
            contactProfile.setShout(userProfile.getShout());
            contactProfile.setProfilePicture(userProfile.getProfilePicture());
            contactProfile.setOtherPicture1(userProfile.getOtherPicture1());
            contactProfile.setOtherPicture2(userProfile.getOtherPicture2());
            contactProfile.setOtherPicture3(userProfile.getOtherPicture3());
            // Age falls back to 0 when the payload has none.
            contactProfile.setAge(userProfile.getAge() != null ? userProfile.getAge().getValue() : 0);
            contactProfile.setContact_id(contact.getCid());
            if (userProfile.getGames() != null) {
                contactProfile.setGamesWon_general(userProfile.getGames().getWon());
            }
            contactProfile.setLocation(userProfile.getLocation());
            contactProfile.setAbout(userProfile.getAbout());

            // indexOf compares with equals, so a stored like is reused only if MusicLike or
            // GameLike equals matches a new object carrying just the facebookID. Stored likes
            // missing from the payload are never removed here.
            if (userProfile.getLikes() != null) {
                List<MusicLike> oldMusic = new ArrayList<>();
                List<GameLike> oldGames = new ArrayList<>();

                if (oldProfile != null) {
                    oldMusic = oldProfile.getMusicLikes();
                    oldGames = oldProfile.getGameLikes();
                }

                for (MusicLikeJSON m : user.getProfile().getLikes().getValue().getMusic()) {
                    MusicLike musicLike = new MusicLike();

                    musicLike.setFacebookID(m.getId());
                    boolean updateMusic = false;

                    int index = oldMusic.indexOf(musicLike);
                    if (index >= 0) {
                        musicLike = oldMusic.get(index);
                        updateMusic = true;
                    }

                    musicLike.setName(m.getName());
                    musicLike.setGenre(m.getGenre());
                    musicLike.setProfile_id(contactProfile.getPid());

                    if (updateMusic) {
                        musicLike.async().update();
                    } else {
                        musicLike.async().insert();
                    }
                }

                for (GameLikeJSON g : user.getProfile().getLikes().getValue().getGames()) {
                    GameLike gameLike = new GameLike();

                    gameLike.setFacebookID(g.getId());
                    boolean updateGame = false;

                    int index = oldGames.indexOf(gameLike);
                    if (index >= 0) {
                        gameLike = oldGames.get(index);
                        updateGame = true;
                    }

                    gameLike.setName(g.getName());
                    gameLike.setProfile_id(contactProfile.getPid());

                    if (updateGame) {
                        gameLike.async().update();
                    } else {
                        gameLike.async().insert();
                    }
                }
            }

            // The profile row is written after its likes have been queued, and it is inserted or
            // updated to match whether one existed before.
            if (oldProfile == null) {
                contactProfile.insert();
            } else {
                contactProfile.update();
            }
        }

        // Glide's get() waits for the 100x100 load, so this blocks the calling thread for every
        // inserted or updated contact, even when no notification follows. Any failure leaves
        // avatar null, and a notification is then shown without a picture.
        Bitmap avatar = null;
        try {
            if (contact.getContactProfile() != null && contact.getContactProfile().getProfilePicture() != null && !contact.getContactProfile().getProfilePicture().isEmpty())
                avatar = Glide.with(context).load(contact.getContactProfile().getProfilePicture()).asBitmap().into(100, 100).get();
        } catch (Exception e) {
             e.printStackTrace();
        }

        /**Add notification of new request (only if the contact is new) */

        if(insert && relation.equals(Contact.ContactRelation.REQUESTED)) {
            //if the current activity is unknown or is not home, add the notification
            if( (SocketService.currentActivityClassName == null || SocketService.currentActivityState == null)
                || (!SocketService.currentActivityClassName.equals(HomeContainer.class.getSimpleName()))
                    ) {
                // A system notification is used when either activity field is unknown or the
                // current activity is not HomeContainer.
                notificationHelper.addContRequestNotification(contact.getCid(), avatar, contact.getDisplayName());
            } else {
                //post pending notification only if home is not paused
                if(SocketService.currentActivityState.equals(SocketService.ActivityState.PAUSED)) {
                    // Home exists but is paused, so it cannot show the request itself and a system
                    // notification is added.
                    notificationHelper.addContRequestNotification(contact.getCid() ,avatar, contact.getDisplayName());
                } else {
                    // Home is in a state other than paused, so it gets a pending-notification
                    // event instead of a system notification.
                    EventBus.getDefault().post(new NotificationPendingEvent(NotificationPendingEvent.NotificationType.CONTACT));
                }
            }
        }

        // The third flag is false here and in the skip return, so only the status handler sends it
        // as true.
        return new ContactInfo(insert, update, false, contact);
    }
}
