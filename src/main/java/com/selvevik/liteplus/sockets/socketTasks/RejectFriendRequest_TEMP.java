/*
 * Rejects a friend request by queuing a DeleteContactTask for the same contact on the same socket,
 * so on the wire a rejection is a "contact remove" request.
 */
package com.selvevik.liteplus.sockets.socketTasks;

import com.selvevik.liteplus.sockets.SocketManager;

public class RejectFriendRequest_TEMP implements Runnable {
  private String uri;
  private String contactID;

  public RejectFriendRequest_TEMP(String uri, String contactID) {
    this.uri = uri;
    this.contactID = contactID;
  }

  @Override
  public void run() {
    try {
      SocketManager.getInstance(null)
          .executeSocketTask(uri, new DeleteContactTask(uri, contactID));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
