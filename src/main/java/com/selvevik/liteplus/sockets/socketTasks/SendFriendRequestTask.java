/*
 * Sends a friend request to one user by emitting "contact createNewRequest" with that user's uid.
 * A ResendAction that records the URL, event name, payload, a fresh UUID, zero retries and ack
 * type 2 goes with it to SendFriendRequestAck, which handles the reply. When the uid is null or
 * empty, nothing is built or sent. Failures, including a null user, are only printed.
 */
package com.selvevik.liteplus.sockets.socketTasks;

import android.content.Context;

import com.selvevik.liteplus.Messenger;
import com.selvevik.liteplus.persistance.entities.ResendAction;
import com.selvevik.liteplus.rest.JSON.User;
import com.selvevik.liteplus.sockets.SocketManager;
import com.selvevik.liteplus.sockets.socketTasks.acks.SendFriendRequestAck;

import java.util.Date;
import java.util.UUID;

import org.json.JSONObject;

/**
 * SOCKET TASK
 * Sends a friend request to the <code>User</code>
 */
public class SendFriendRequestTask implements Runnable {
  private static final String EVENT_NAME = "contact createNewRequest";

  private Context context;
  private String uri;
  private User user;

  public SendFriendRequestTask(Messenger application, String uri, User user) {
    this.context = application.getApplicationContext();
    this.uri = uri;
    this.user = user;
  }

  @Override
  public void run() {
    try {
      JSONObject jsonObject = new JSONObject();
      String userID = user.getUid();
      // The guard stops both the emit and the creation of the ResendAction, so an invalid user
      // leaves no record behind.
      if (userID != null && !userID.isEmpty()) {
        jsonObject.put("contactId", user.getUid());

        String resendID = UUID.randomUUID().toString();

        ResendAction resendAction = new ResendAction();
        resendAction.setId(resendID);
        resendAction.setUrl(uri);
        resendAction.setEventName(EVENT_NAME);
        resendAction.setJsonString(jsonObject.toString());
        resendAction.setRetryCt(0);
        // Ack type 2 here differs from the 0 used for confirming a request, so the two kinds of
        // ResendAction records are told apart by this value.
        resendAction.setAckType(2);
        resendAction.setCreated(new Date());

        SocketManager.getInstance(context).getSocket(uri).getSocket()
            .emit(EVENT_NAME, jsonObject, new SendFriendRequestAck(resendAction));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
