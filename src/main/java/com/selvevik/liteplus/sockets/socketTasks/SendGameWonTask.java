/*
 * Tells the server, on the "profile game finished" event, that the game in a given chatroom was
 * won, sending the chatroom id with the outcome fixed to "won". Like the game-message send, it
 * records a ResendAction with ack type 1 for the EmptySocketTaskAck callback, and any exception is
 * only printed.
 */
package com.selvevik.liteplus.sockets.socketTasks;

import com.selvevik.liteplus.persistance.entities.ResendAction;
import com.selvevik.liteplus.sockets.SocketManager;
import com.selvevik.liteplus.sockets.socketTasks.acks.EmptySocketTaskAck;

import java.util.Date;
import java.util.UUID;

import org.json.JSONObject;

public class SendGameWonTask implements Runnable{
	private static final String EVENT_NAME = "profile game finished";
	private String uri;
	private String chatroomID;
	public SendGameWonTask(String uri, String chatroomID){
		this.uri = uri;
		this.chatroomID = chatroomID;
	}
	@Override
	public void run(){
		try{
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("idchat", chatroomID);
			jsonObject.put("outcome", "won");
			// The resend record carries the same serialized payload as the emitted object.
			String resendID = UUID.randomUUID().toString();
			ResendAction resendAction = new ResendAction();
			resendAction.setId(resendID);
			resendAction.setUrl(uri);
			resendAction.setEventName(EVENT_NAME);
			resendAction.setJsonString(jsonObject.toString());
			resendAction.setRetryCt(0);
			resendAction.setAckType(1);
			resendAction.setCreated(new Date());
			SocketManager.getInstance(null).getSocket(uri).getSocket().emit(EVENT_NAME, jsonObject, new EmptySocketTaskAck(resendAction));
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}



}
