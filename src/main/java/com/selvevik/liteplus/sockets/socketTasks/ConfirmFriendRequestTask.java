/*
 * Asks the server to confirm a pending friend request from one contact by emitting a "contact
 * confirmRequest" socket event. Before sending, run builds a ResendAction that records the URL,
 * event name, JSON payload, a fresh UUID, zero retries and ack type 0. It hands this to
 * ConfirmFriendRequestAck, which receives the server reply. Any failure while building or emitting
 * is only printed.
 */
package com.selvevik.liteplus.sockets.socketTasks;

import android.content.Context;

import com.selvevik.liteplus.Messenger;
import com.selvevik.liteplus.persistance.entities.ResendAction;
import com.selvevik.liteplus.sockets.SocketManager;
import com.selvevik.liteplus.sockets.socketTasks.acks.ConfirmFriendRequestAck;

import java.util.Date;
import java.util.UUID;

import org.json.JSONObject;

/**
 * SOCKET TASK
 * Confirms a friend request from the  User with ID <code>contactID</code>.
 */
public class ConfirmFriendRequestTask implements Runnable {
  private static final String EVENT_NAME = "contact confirmRequest";

  private String uri;
  private String contactID;
  private Context context;

  public ConfirmFriendRequestTask(Messenger application, String uri, String contactID) {
    this.uri = uri;
    this.contactID = contactID;
    // Only the application context is kept, and later passed to SocketManager.getInstance when the
    // socket is looked up.
    this.context = application.getApplicationContext();
  }

  @Override
  public void run() {
    try {
      JSONObject conformation = new JSONObject();
      conformation.put("contactId", contactID);

      String resendID = UUID.randomUUID().toString();

      ResendAction resendAction = new ResendAction();
      resendAction.setId(resendID);
      resendAction.setUrl(uri);
      resendAction.setEventName(EVENT_NAME);
      // The stored JSON string is the same payload emitted below, so a later resend from this
      // record sends an identical body.
      resendAction.setJsonString(conformation.toString());
      resendAction.setRetryCt(0);
      resendAction.setAckType(0);
      resendAction.setCreated(new Date());

      SocketManager.getInstance(context).getSocket(uri).getSocket()
          .emit(EVENT_NAME, conformation, new ConfirmFriendRequestAck(resendAction));

    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
