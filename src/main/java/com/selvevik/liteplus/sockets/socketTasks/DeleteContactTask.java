/*
 * Asks the server to remove a contact by emitting "contact remove" with the contact's id under
 * "contact_uid". The reply handler does not read its arguments. Errors raised while building or
 * emitting are printed and reported through SentryHelper with the contact id as an extra.
 */
package com.selvevik.liteplus.sockets.socketTasks;

import com.selvevik.liteplus.sockets.SocketManager;
import com.selvevik.liteplus.tracking.SentryHelper;

import io.socket.client.Ack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DeleteContactTask implements Runnable {
  private String uri;
  private String contactID;

  public DeleteContactTask(String uri, String contactID) {
    this.uri = uri;
    this.contactID = contactID;
  }

  @Override
  public void run() {
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("contact_uid", contactID);
      SocketManager.getInstance(null).getSocket(uri).getSocket()
          .emit("contact remove", jsonObject, new Ack() {
            @Override
            public void call(Object... args) {
              // TODO Handle response for UI
              // TODO check response status
              System.out.println();
            }
          });
    } catch (Exception e) {
      e.printStackTrace();
      Map<String, String> extras = new HashMap<>();
      // A null contact id is logged as the text "_NULL", so the extras map never holds a null
      // value.
      extras.put("contact userID", (contactID == null ? "_NULL" : contactID));
      SentryHelper.logException(getClass().getName(), e, extras, "cause", "unknown");
    }
  }
}
