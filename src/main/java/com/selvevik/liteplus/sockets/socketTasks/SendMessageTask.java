/*
 * Sends one chat message on the "chat message" event. run turns the Message entity into an
 * envelope with the sender timestamp, sender, chatroom id and message id, plus a nested msg object
 * holding the type and text. The send is paired with a ResendAction with ack type 3 and is handled
 * by SendMessageAck, unlike the game tasks, which use ack type 1.
 */
package com.selvevik.liteplus.sockets.socketTasks;

import com.selvevik.liteplus.persistance.entities.Message;
import com.selvevik.liteplus.persistance.entities.ResendAction;
import com.selvevik.liteplus.sockets.SocketManager;
import com.selvevik.liteplus.sockets.socketTasks.acks.SendMessageAck;

import java.util.Date;
import java.util.UUID;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONObject;

public class SendMessageTask implements Runnable{
private static final String EVENT_NAME = "chat message";
private Message message;
private String uri;

public SendMessageTask(String uri, Message message){
    this.uri = uri;
    this.message = message;
}

@Override
public void run(){
    try{
        JSONObject jsonObject = new JSONObject();
        // The pattern prints a literal Z, so the time is converted in UTC; for example, the epoch
        // instant prints as 1970-01-01T00:00:00.000Z.
        DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        DateTime senderDateTime = new DateTime(message.getSenderTime(), DateTimeZone.UTC);
        jsonObject.putOpt("senderts", dtf.print(senderDateTime));
        // putOpt skips null values, so a missing sender, chatroom id or message id leaves its key
        // out instead of failing.
        jsonObject.putOpt("sender", message.getSender());
        jsonObject.putOpt("idchat", message.getChatroom_id());
        jsonObject.putOpt("msgid", message.getMid());

        JSONObject msg = new JSONObject();
        msg.put("type", message.getType());
        msg.put("data", message.getText());

        jsonObject.put("msg", msg);

        String resendID = UUID.randomUUID().toString();
        ResendAction resendAction = new ResendAction();
        resendAction.setId(resendID);
        resendAction.setUrl(uri);
        resendAction.setEventName(EVENT_NAME);
        resendAction.setJsonString(jsonObject.toString());
        resendAction.setRetryCt(0);
        resendAction.setAckType(3);
        resendAction.setCreated(new Date());

        SocketManager.getInstance(null).getSocket(uri).getSocket().emit(EVENT_NAME, jsonObject, new SendMessageAck(resendAction));
    }
    catch(Exception e){
        e.printStackTrace();
    }
}

}
