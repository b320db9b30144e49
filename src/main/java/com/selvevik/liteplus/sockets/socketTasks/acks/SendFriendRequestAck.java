/*
 * Acknowledgement for a sent friend request. checkStatus accepts every reply, and doAck passes the
 * first argument, cast to a JSONObject, to ContactEvents.createContact with the relation FRIENDS
 * and the helpers and context the base class injected.
 */
package com.selvevik.liteplus.sockets.socketTasks.acks;

import com.selvevik.liteplus.persistance.entities.Contact;
import com.selvevik.liteplus.persistance.entities.ResendAction;
import com.selvevik.liteplus.sockets.socketEvnets.ContactEvents;

import org.json.JSONException;
import org.json.JSONObject;

public class SendFriendRequestAck extends SocketTaskAck {

    private String myID;

    public SendFriendRequestAck(ResendAction resendAction) {
        super(resendAction);
        myID = sharedPreferencesHelper.getUserID();
    }

    @Override
    boolean checkStatus(Object... args) throws JSONException {
        return true;
    }

    @Override
    void doAck(Object... args) throws JSONException {
        ContactEvents.createContact(sharedPreferencesHelper, notificationHelper, context, (JSONObject) args[0], Contact.ContactRelation.FRIENDS);
    }

}
