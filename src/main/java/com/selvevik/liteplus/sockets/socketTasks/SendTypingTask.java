/*
 * Emits a "chat typing" event for one chatroom with a stay_on_time value and no ack callback,
 * printing any exception.
 */
package com.selvevik.liteplus.sockets.socketTasks;

import com.selvevik.liteplus.sockets.SocketManager;

import org.json.JSONObject;

public class SendTypingTask implements Runnable{
private String uri;
private String senderID;
private String chatroomID;
private int stayOnTime;

public SendTypingTask(String uri, String senderID, String chatroomID, int stayOnTime){
    this.uri = uri;
    this.senderID = senderID;
    this.chatroomID = chatroomID;
    this.stayOnTime = stayOnTime;
}

@Override
public void run(){
    try{
        JSONObject typing = new JSONObject();
        typing.put("idchat", chatroomID);
        // stayOnTime is passed through unchanged; the code applies no range check or unit
        // conversion.
        typing.put("stay_on_time", stayOnTime);
        SocketManager.getInstance(null).getSocket(uri).getSocket().emit("chat typing", typing);
    }
    catch(Exception e){
        e.printStackTrace();
    }
}

}
