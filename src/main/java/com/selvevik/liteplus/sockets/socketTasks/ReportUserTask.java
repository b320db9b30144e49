/*
 * Reports a user to the server by emitting "user report" with a payload that
 * ServerMessagesHelper.reportUserJSON builds from the contact id, reason id, object type id and
 * contact flag. The ack parses the reported user's id out of the reply with JSONtoReportedUserID.
 * Any failure, whether in building, emitting or parsing, is only printed.
 */
package com.selvevik.liteplus.sockets.socketTasks;

import com.selvevik.liteplus.sockets.SocketManager;
import com.selvevik.liteplus.utils.ServerMessagesHelper;

import io.socket.client.Ack;

import org.json.JSONObject;

public class ReportUserTask implements Runnable {
  private String uri;
  private String contactID;
  private int reasonID;
  private int objectTypeID;
  private boolean isContact;

  public ReportUserTask(String uri, String contactID, int reasonID, int objectTypeID,
      boolean isContact) {
    this.uri = uri;
    this.contactID = contactID;
    this.reasonID = reasonID;
    this.objectTypeID = objectTypeID;
    this.isContact = isContact;
  }

  @Override
  public void run() {
    try {
      JSONObject jsonObject =
          ServerMessagesHelper.reportUserJSON(contactID, reasonID, objectTypeID, isContact);
      SocketManager.getInstance(null).getSocket(uri).getSocket()
          .emit("user report", jsonObject, new Ack() {
            @Override
            public void call(Object... args) {
              try {
                // The result of the comparison is not used
                ServerMessagesHelper.JSONtoReportedUserID((JSONObject) args[0])
                    .equals(contactID);
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
