/*
 * Tells the server that the message with the given mid has arrived, by emitting "confirm message
 * received" with a one-field JSON body. The reply is passed to
 * ServerMessagesHelper.checkEmptyResponse, and a failure there or while emitting is only printed.
 */
package com.selvevik.liteplus.sockets.socketTasks;

import com.selvevik.liteplus.sockets.SocketManager;
import com.selvevik.liteplus.utils.ServerMessagesHelper;

import io.socket.client.Ack;

import org.json.JSONObject;

/**
 * ACTIVE SOCKET TASK
 * Confirms message with mid <code>mid</code>
 */
public class ConfirmMessageReceivedTask implements Runnable {
  private String uri;
  private String mid;

  public ConfirmMessageReceivedTask(String uri, String mid) {
    this.uri = uri;
    this.mid = mid;
  }

  @Override
  public void run() {
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("mid", mid);
      SocketManager.getInstance(null).getSocket(uri).getSocket()
          .emit("confirm message received", jsonObject, new Ack() {
            @Override
            public void call(Object... args) {
              try {
                // args[0] is cast to JSONObject, so a missing or non-object reply throws and lands
                // in the catch below.
                ServerMessagesHelper.checkEmptyResponse((JSONObject) args[0]);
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
