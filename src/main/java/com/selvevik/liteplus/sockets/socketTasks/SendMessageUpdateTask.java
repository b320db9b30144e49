/*
 * Reports a message's status by emitting a status-type message on the same "chat message" event
 * used for chat text. The payload reuses the original message's timestamp, sender, chatroom id and
 * id, and nests the status value under msg.data. It is sent without an ack callback or
 * ResendAction, so a lost update is not recorded for a retry.
 */
package com.selvevik.liteplus.sockets.socketTasks;

import com.selvevik.liteplus.persistance.entities.Message;
import com.selvevik.liteplus.sockets.SocketManager;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONObject;

public class SendMessageUpdateTask implements Runnable{
private String uri;
private Message message;

public SendMessageUpdateTask(String uri, Message message){
    this.uri = uri;
    this.message = message;
}

@Override
public void run(){
    try{
        // update status of this message
        Message updateMessage = new Message();
        message.copyTo(updateMessage);
        updateMessage.setType(Message.Type.STATUS.getDesc());
        updateMessage.setSender(message.getReceiver());
        updateMessage.setReceiver(message.getSender());

        JSONObject jsonObject = new JSONObject();
        DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        // Built in UTC, since the pattern prints a literal 'Z' suffix.
        DateTime senderDateTime = new DateTime(message.getLocalTime(), DateTimeZone.UTC);
        jsonObject.putOpt("senderts", dtf.print(senderDateTime));
        // putOpt leaves out any key whose value is null.
        jsonObject.putOpt("sender", message.getSender());
        jsonObject.putOpt("idchat", message.getChatroom_id());
        jsonObject.putOpt("msgid", message.getMid());
        JSONObject msg = new JSONObject();
        msg.put("type", Message.Type.STATUS.getDesc());
        JSONObject data = new JSONObject();
        // Here data is a nested object, not the text string that ordinary chat messages carry.
        data.put("status", message.getStatus());
        msg.put("data", data);
        jsonObject.put("msg", msg);

        SocketManager.getInstance(null).getSocket(uri).getSocket().emit("chat message", jsonObject);
    }
    catch(Exception e){
        e.printStackTrace();
    }

}

}
