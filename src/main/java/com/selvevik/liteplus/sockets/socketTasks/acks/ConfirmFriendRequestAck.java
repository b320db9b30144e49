/*
 * Handles the server's reply to a confirm-friend request. The reply counts only when
 * ServerMessagesHelper.checkWrapperStatus returns a data object. That data is parsed into a user,
 * and the matching contact on the current account is marked as friends, reset and announced on the
 * event bus. Nothing changes when the account holds no contact for that uid.
 */
package com.selvevik.liteplus.sockets.socketTasks.acks;

import com.google.gson.Gson;
import com.selvevik.liteplus.main.home.busEvents.ContactEvent;
import com.selvevik.liteplus.main.home.helpers.ContactInfo;
import com.selvevik.liteplus.persistance.SimpleCrudHelper;
import com.selvevik.liteplus.persistance.entities.Contact;
import com.selvevik.liteplus.persistance.entities.ResendAction;
import com.selvevik.liteplus.persistance.entities.UserAccount;
import com.selvevik.liteplus.rest.JSON.User;
import com.selvevik.liteplus.rest.JSON.UserInfo;
import com.selvevik.liteplus.utils.ServerMessagesHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmFriendRequestAck extends SocketTaskAck {


    public ConfirmFriendRequestAck(ResendAction resendAction) {
        super(resendAction);
    }

    @Override
    boolean checkStatus(Object... args) throws JSONException {
        // checkStatus and doAck unwrap the same first argument, and the base class runs doAck only
        // after this returns true, so data in doAck is non-null.
        JSONObject data = ServerMessagesHelper.checkWrapperStatus((JSONObject) args[0]);
        if (data != null)
            return true;
        return false;
    }

    @Override
    void doAck(Object... args) throws JSONException {
        JSONObject data = ServerMessagesHelper.checkWrapperStatus((JSONObject) args[0]);
        Gson gson = new Gson();
        UserInfo userInfo = gson.fromJson(data.toString(), UserInfo.class);
        User user = userInfo.getUser();
        // The contact is found through the signed-in account, which is looked up by the user id
        // stored in preferences, rather than by a query on contacts.
        UserAccount userAccount = SimpleCrudHelper.getByColumn(UserAccount.class, "uid", sharedPreferencesHelper.getUserID());
        Contact contact = userAccount.getContact(user.getUid());
        if (contact != null) {
            contact.setAppVersion(user.getAppVersion());
            // Besides the relation, the online status, decoration and last message are blanked and
            // the last message time nulled, and then one update() stores them all.
            contact.setRelationValue(Contact.ContactRelation.FRIENDS);
            contact.setOnlineStatus("");
            contact.setDecoration("");
            contact.setLastMsg("");
            contact.setLastMsgTime(null);
            contact.update();
            // ContactEvent takes a list, so the updated contact is wrapped alone in one; listeners
            // on the default EventBus get it after update() has stored the changes.
            ContactInfo contactInfo = new ContactInfo(false, true, false, contact);
            List<ContactInfo> contactInfoList = new ArrayList<>();
            contactInfoList.add(contactInfo);
            EventBus.getDefault().post(new ContactEvent(contactInfoList));
        }
    }
}
