/*
 * Puts the current user into the server's random-match queue for a game by emitting "enter random
 * game". ServerMessagesHelper.randomGameToJSON builds the payload from the game name and the
 * user's Profile. The reply goes through checkEmptyResponse, and any failure, whether building,
 * emitting or checking, is only printed.
 */
package com.selvevik.liteplus.sockets.socketTasks;

import com.selvevik.liteplus.rest.JSON.Profile;
import com.selvevik.liteplus.sockets.SocketManager;
import com.selvevik.liteplus.utils.ServerMessagesHelper;

import io.socket.client.Ack;

import org.json.JSONObject;

/**
 * Enter random queue for the <code>gameName</code>
 */
public class EnterRandomGameQueueTask implements Runnable {
  private String uri;
  private String gameName;
  private Profile myProfile;

  public EnterRandomGameQueueTask(String uri, String gameName, Profile myProfile) {
    this.uri = uri;
    this.gameName = gameName;
    this.myProfile = myProfile;
  }

  @Override
  public void run() {
    try {

      // If building the payload throws, control jumps to the outer catch and nothing is emitted.
      JSONObject randomGame = ServerMessagesHelper.randomGameToJSON(gameName, myProfile);

      SocketManager.getInstance(null).getSocket(uri).getSocket()
          .emit("enter random game", randomGame, new Ack() {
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
