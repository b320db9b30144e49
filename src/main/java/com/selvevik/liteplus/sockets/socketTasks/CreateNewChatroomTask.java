/*
 * Asks the server to create a chatroom for the current user and one contact, then stores the
 * result locally. run builds a members array and an optional display name and emits "chatroom
 * createNew". The ack unwraps the reply, posts a sticky ChatroomArrivedEvent, and then saves a
 * Chatroom row and a ChatroomMember row. Failures are only printed.
 */
package com.selvevik.liteplus.sockets.socketTasks;

import com.selvevik.liteplus.persistance.entities.Chatroom;
import com.selvevik.liteplus.persistance.entities.ChatroomMember;
import com.selvevik.liteplus.sockets.SocketManager;
import com.selvevik.liteplus.sockets.busEvents.ChatroomArrivedEvent;
import com.selvevik.liteplus.utils.ServerMessagesHelper;

import io.socket.client.Ack;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Create new chatroom
 */
public class CreateNewChatroomTask implements Runnable {
  private String uri;
  private String displayName;
  private String contactID;
  private String myID;

  public CreateNewChatroomTask(String uri, String displayName, String contactID, String myID) {
    this.uri = uri;
    this.displayName = displayName;
    this.contactID = contactID;
    this.myID = myID;
  }

  @Override
  public void run() {
    try {
      JSONObject jsonObject = new JSONObject();
      JSONArray membersArr = new JSONArray();
      // The contact always goes at index 0 and the current user at index 1, giving a two-element
      // array.
      membersArr.put(0, contactID);
      membersArr.put(1, myID);
      jsonObject.put("members", membersArr);
      // A null or empty display name leaves the key out of the request entirely rather than
      // sending it blank.
      if (displayName != null && !displayName.isEmpty()) {
        jsonObject.put("displayName", displayName);
      }
      SocketManager.getInstance(null).getSocket(uri).getSocket()
          .emit("chatroom createNew", jsonObject, new Ack() {
            @Override
            public void call(Object... args) {
              try {
                JSONObject data = ServerMessagesHelper.checkWrapperStatus((JSONObject) args[0]);
                // getString throws when "cid" is absent, so in that case no event is posted and
                // nothing is stored.
                String chatroom_id = data.getString("cid");
                String displayname = data.optString("displayname");
                // The sticky event goes out before the database writes, so a subscriber can
                // receive the chatroom id before its rows exist, and the event stays posted even
                // if a save below fails.
                EventBus.getDefault().postSticky(
                    new ChatroomArrivedEvent(contactID, chatroom_id));

                Chatroom chatroom = new Chatroom();
                chatroom.setId(chatroom_id);
                chatroom.setDisplayName(displayname);
                chatroom.save();

                ChatroomMember chatroomMember = new ChatroomMember();
                chatroomMember.setChatroom_id(chatroom_id);
                chatroomMember.setContact_id(contactID);
                chatroomMember.setUser_account_id(myID);
                chatroomMember.insert();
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
