/*
 * Removes the current user from a game's random-match queue by emitting "leave random game". Two
 * constructors exist: the short one leaves chatroomID and opponentID null, and the long one fills
 * them in. In both cases ServerMessagesHelper.leaveRandomGameToJSON receives all three values. The
 * reply goes through checkEmptyResponse, and failures are only printed.
 */
package com.selvevik.liteplus.sockets.socketTasks;

import com.selvevik.liteplus.sockets.SocketManager;
import com.selvevik.liteplus.utils.ServerMessagesHelper;

import io.socket.client.Ack;

import org.json.JSONObject;

/**
 * Leave random queue for the <code>gameName</code>
 * Optionally specify a certain opponent and/or chatroom that you wish to leave.
 */
public class LeaveRandomGameQueueTask implements Runnable {
  private String uri;
  private String gameName;
  private String chatroomID;
  private String opponentID;

  public LeaveRandomGameQueueTask(String uri, String gameName) {
    this.uri = uri;
    this.gameName = gameName;
  }

  public LeaveRandomGameQueueTask(String uri, String gameName, String chatroomID,
      String opponentID) {
    // Chaining to the two-argument constructor keeps uri and gameName set in one place before the
    // optional fields are filled.
    this(uri, gameName);
    this.chatroomID = chatroomID;
    this.opponentID = opponentID;
  }

  @Override
  public void run() {
    try {
      JSONObject jsonObject =
          ServerMessagesHelper.leaveRandomGameToJSON(gameName, chatroomID, opponentID);

      SocketManager.getInstance(null).getSocket(uri).getSocket()
          .emit("leave random game", jsonObject, new Ack() {
            @Override
            public void call(Object... args) {
              try {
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
