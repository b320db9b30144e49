/*
 * Handles the "chatroom getAll" socket event by turning each chatroom in the server reply into a
 * local Chatroom row plus ChatroomMember rows. The GET_ALL listener hands its work to
 * SocketManager to run for this socket's URI. That work parses the reply and calls createChatroom
 * for each entry, which in turn calls createChatroomMember. The sharedPreferencesHelper field is
 * filled by injection in the constructor. It supplies the current user ID, which is used to skip
 * the user and to stamp each member row.
 */
package com.selvevik.liteplus.sockets.socketEvnets;

import android.content.Context;

import com.selvevik.liteplus.Messenger;
import com.selvevik.liteplus.persistance.SimpleCrudHelper;
import com.selvevik.liteplus.persistance.entities.Chatroom;
import com.selvevik.liteplus.persistance.entities.ChatroomMember;
import com.selvevik.liteplus.sockets.EventListenerDuo;
import com.selvevik.liteplus.sockets.MessengerSocket;
import com.selvevik.liteplus.sockets.SocketManager;
import com.selvevik.liteplus.utils.ServerMessagesHelper;
import com.selvevik.liteplus.utils.SharedPreferencesHelper;

import io.socket.emitter.Emitter;

import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatroomEvents {

    private Context context;
    private MessengerSocket messengerSocket;
    @Inject
    SharedPreferencesHelper sharedPreferencesHelper;

    /**
     * Pairs the event name with its listener. args[0] must be the JSONObject reply, which
     * checkWrapperStatusArray turns into the array of chatrooms.
     */
    public final EventListenerDuo GET_ALL = new EventListenerDuo("chatroom getAll", new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            SocketManager.getInstance(context).executeSocketTask(messengerSocket.getUri(),
                    new Runnable() {
                        @Override
                        public void run() {
                            // One try wraps the whole loop, so a failure on any entry, such as a
                            // missing cid or members key, stops processing of every entry after
                            // it.
                            try {
                                JSONArray jsonArray = ServerMessagesHelper.checkWrapperStatusArray(((JSONObject) args[0]));

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject chatroom = jsonArray.getJSONObject(i);

                                    String id = chatroom.getString("cid");
                                    String displayname = chatroom.optString("displayname", "");

                                    JSONArray memberIDs = chatroom.getJSONArray("members");

                                    String[] memberIDs_string = new String[memberIDs.length()];
                                    for (int j = 0; j < memberIDs.length(); j++) {
                                        memberIDs_string[j] = memberIDs.getString(j);
                                    }

                                    // create new Chatroom but check, if chatroom have members
                                    createChatroom(id, displayname, memberIDs_string);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

        }
    });

    /**
     * This field must stay declared after GET_ALL: field initializers run in order, so placing it
     * earlier would store null.
     */
    public EventListenerDuo[] eventArray = {GET_ALL};

    public ChatroomEvents(MessengerSocket messengerSocket, Messenger application){
        this.messengerSocket = messengerSocket;
        this.context = application.getApplicationContext();
        // Injection fills sharedPreferencesHelper, which createChatroom and createChatroomMember
        // need for the user ID.
        application.getDependencyComponent().inject(this);
    }


    /**
     * Members are created only for a chatroom that is new or has no members yet, and an existing
     * chatroom keeps its old display name. For example, members [a, me, b] with myID me inserts
     * rows for a and b only.
     */
    public void createChatroom(String id, String displayName, String[] members){
        try{
            String myID = sharedPreferencesHelper.getUserID();
            boolean createMembers = false;

            // try to find Chatroom in local DB
            Chatroom chatroom = SimpleCrudHelper.getByColumn(Chatroom.class, "id", id);

            // check if new Chatroom
            if (chatroom != null){

                // check if chatroom has members
                List<ChatroomMember> memberList = chatroom.getChatroomMembers();
                if (memberList == null || memberList.size() == 0){
                    createMembers = true;
                }
            } else {

                // create new Chatroom
                chatroom = new Chatroom();
                chatroom.setId(id);
                chatroom.setDisplayName(displayName);
                createMembers = true;
            }

            if (createMembers){

                // create all members for the chatroom
                for (String uid :
                        members) {
                    if (!uid.equals(myID)){
                        createChatroomMember(uid, id);
                    }
                }
            }

            // Member rows are inserted before the chatroom is saved. Any exception is caught and
            // printed, so callers get no failure signal.
            chatroom.save();

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Inserts one member row that links the contact to the chatroom and to the current user's
     * account.
     */
    private void createChatroomMember(String contact_id, String chatroom_id) {
        ChatroomMember chatroomMember = new ChatroomMember();
        chatroomMember.setChatroom_id(chatroom_id);
        chatroomMember.setContact_id(contact_id);
        chatroomMember.setUser_account_id(sharedPreferencesHelper.getUserID());
        chatroomMember.insert();
    }
}
