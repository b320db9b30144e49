/*
 * Fetches the current user's account info and forces a logout when the server reports the account
 * as not activated. The constructor asks the application's dependency component to inject
 * sharedPreferencesHelper, so the field is set before run can use it. run emits "get user info"
 * with the bare user id as payload. On a deactivated reply the ack stores a logout flag and
 * message and then posts a ForceLogoutEvent. Emit failures are printed and sent to SentryHelper.
 */
package com.selvevik.liteplus.sockets.socketTasks;

import android.content.Context;

import com.selvevik.liteplus.Messenger;
import com.selvevik.liteplus.R;
import com.selvevik.liteplus.sockets.SocketManager;
import com.selvevik.liteplus.sockets.busEvents.ForceLogoutEvent;
import com.selvevik.liteplus.tracking.SentryHelper;
import com.selvevik.liteplus.utils.ServerMessagesHelper;
import com.selvevik.liteplus.utils.SharedPreferencesHelper;

import io.socket.client.Ack;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class GetUserMeTask implements Runnable {
  @Inject SharedPreferencesHelper sharedPreferencesHelper;

  private String uri;
  private String userID;
  private Context context;

  public GetUserMeTask(String uri, String userID, Messenger application) {
    this.uri = uri;
    this.userID = userID;
    this.context = application.getApplicationContext();
    // Injection has to happen here rather than in run, because the ack callback dereferences
    // sharedPreferencesHelper.
    application.getDependencyComponent().inject(this);
  }

  @Override
  public void run() {
    try {
      SocketManager.getInstance(null).getSocket(uri).getSocket()
          .emit("get user info", userID, new Ack() {
            @Override
            public void call(Object... args) {
              try {
                JSONObject data = ServerMessagesHelper.checkWrapperStatus((JSONObject) args[0]);
                // getBoolean throws when "activated" is missing, and the catch then prints it, so
                // a reply without the key leaves the user logged in.
                if (!data.getBoolean("activated")) {
                  String msg = context.getString(R.string.force_logout_reason_reported);
                  // The flag and message are stored before the event is posted, so a subscriber
                  // that reads preferences on the event already sees them.
                  sharedPreferencesHelper.storeForceLogout(true);
                  sharedPreferencesHelper.storeForceLogoutMsg(msg);
                  EventBus.getDefault().post(new ForceLogoutEvent(msg));
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          });
    } catch (Exception e) {
      e.printStackTrace();
      SentryHelper.logException(getClass().getName(), e, null, "cause", "unknown");
    }
  }
}
