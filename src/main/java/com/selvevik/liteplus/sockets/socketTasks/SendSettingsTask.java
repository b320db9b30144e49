/*
 * Uploads the user's settings on the "send settings" event as one JSON object. It holds search
 * visibility, the language and display language, a premium_services block and a notifications
 * block. The constructor arguments are captured when the task is built, while the three
 * notification flags are read from SharedPreferencesHelper only when run executes. The server's
 * reply goes to an ack that does nothing, and exceptions are printed.
 */
package com.selvevik.liteplus.sockets.socketTasks;

import com.selvevik.liteplus.sockets.SocketManager;
import com.selvevik.liteplus.utils.SharedPreferencesHelper;

import io.socket.client.Ack;

import org.json.JSONArray;
import org.json.JSONObject;

public class SendSettingsTask implements Runnable{
private String uri;
private String languageLocale;
private String displayLanguageLocale;
private boolean hiddenFromSearch;
private boolean adsDisabled;
private String[] paidStickers;
private SharedPreferencesHelper sharedPreferencesHelper;

public SendSettingsTask(SharedPreferencesHelper sharedPreferencesHelper, String uri, String languageLocale, String displayLanguageLocale, boolean hiddenFromSearch, boolean adsDisabled, String[] paidStickers){
	this.uri = uri;
	this.languageLocale = languageLocale;
	this.displayLanguageLocale = displayLanguageLocale;
	this.hiddenFromSearch = hiddenFromSearch;
	this.adsDisabled = adsDisabled;
	this.paidStickers = paidStickers;
	this.sharedPreferencesHelper = sharedPreferencesHelper;
}

@Override
public void run(){
	try{
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("hidden_from_search", hiddenFromSearch);
		jsonObject.put("language", languageLocale);
		jsonObject.put("displayLanguage", displayLanguageLocale);
		JSONObject premiumServices = new JSONObject();
		premiumServices.put("disableAds", adsDisabled);
		// With a null sticker array, paid_stickers is omitted; an empty array sends an empty list.
		if(paidStickers != null){
			JSONArray stickers = new JSONArray();
			for(String title : paidStickers){
				stickers.put(title);
			}
			premiumServices.put("paid_stickers", stickers);
		}
		jsonObject.put("premium_services", premiumServices);
		JSONObject notifications = new JSONObject();
		// These flags are read at run time, so changes saved after the task was created are
		// included.
		notifications.put("enabledContacts", sharedPreferencesHelper.getEnabledContactRequestNotifications());
		notifications.put("enabledMessages", sharedPreferencesHelper.getEnabledMessageNotifications());
		notifications.put("enabledGameMessages", sharedPreferencesHelper.getEnabledGameMessageNotifications());
		jsonObject.put("notifications", notifications);
		// Passing an ack asks the server to acknowledge, but the reply is discarded.
		SocketManager.getInstance(null).getSocket(uri).getSocket().emit("send settings", jsonObject, new Ack(){
			@Override
			public void call(Object... args){
				// response is ignored
			}
		});
	}
	catch(Exception e){
		e.printStackTrace();
	}

}


}
