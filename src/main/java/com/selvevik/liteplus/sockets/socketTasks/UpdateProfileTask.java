package com.selvevik.liteplus.sockets.socketTasks;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selvevik.liteplus.main.nonFragmentProfile.busEvents.ProfileUpdateResultEvent;
import com.selvevik.liteplus.rest.JSON.Profile;
import com.selvevik.liteplus.sockets.SocketManager;
import com.selvevik.liteplus.utils.ServerMessagesHelper;

import io.socket.client.Ack;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Sends the profile as JSON and posts a ProfileUpdateResultEvent with the outcome.
 */
public class UpdateProfileTask implements Runnable{
private String uri;
private Profile profile;

public UpdateProfileTask(String uri, Profile profile){
	this.uri = uri;
	this.profile = profile;
}

@Override
public void run(){
	try{
		// The profile is serialized with Gson, then reparsed into JSONObject because emit takes
		// org.json objects.
		Gson gson = new GsonBuilder().create();
		String jsonString = gson.toJson(profile);
		SocketManager.getInstance(null)
		             .getSocket(uri)
					 .getSocket()
					 .emit("profile update", new JSONObject(jsonString), new Ack(){
						 @Override
						 public void call(Object... args){
							 // Success is posted only when the server's reply has status 200;
							 // an error or malformed reply posts failure.
							 try{
								 ServerMessagesHelper.checkEmptyResponse((JSONObject) args[0]);
								 EventBus.getDefault().post(new ProfileUpdateResultEvent(true));
							 }
							 catch(Exception e){
								 e.printStackTrace();
								 EventBus.getDefault().post(new ProfileUpdateResultEvent(false));
							 }
						 }
					 });
	}
	catch(Exception e){
		e.printStackTrace();
		// Failure is also posted when building or emitting throws; no ack means no event at all.
		EventBus.getDefault().post(new ProfileUpdateResultEvent(false));
	}
}

}
