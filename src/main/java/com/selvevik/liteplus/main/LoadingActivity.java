/*
 * Routing screen. On creation it applies the display language and records the app version. It then
 * sends the user home or to login, depending on whether a token and a user ID are stored. The
 * logged-in path starts SocketService and forwards at most one navigation request from the
 * launching intent. The login path posts a request to destroy the socket service when it was
 * reached through a logout. Either way, the activity finishes right after starting the
 * destination.
 */
package com.selvevik.liteplus.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.joshdholtz.sentry.Sentry;
import com.selvevik.liteplus.main.home.HomeContainer;
import com.selvevik.liteplus.main.login.LoginContainer;
import com.selvevik.liteplus.sockets.SocketService;
import com.selvevik.liteplus.sockets.busEvents.DestroySocketServiceEvent;
import com.selvevik.liteplus.tracking.SentryHelper;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class LoadingActivity extends BaseFragmentActivity {

  @Override
  public void setActivityName() {
    activityName = "LOADING_ACTIVITY";
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setup();
  }

  private void setup() {
    String token = sharedPreferencesHelper.getToken();
    String uid = sharedPreferencesHelper.getUserID();
    Class destination;
    boolean goToContacts = false;
    String goToChatID = null;
    String goToGame = null;

    Resources res = getResources();
    DisplayMetrics dm = res.getDisplayMetrics();
    Configuration conf = res.getConfiguration();
    // The stored display language, for this activity; each later screen applies it itself.
    conf.locale = new Locale(sharedPreferencesHelper.getDisplayLanguageSetting());
    res.updateConfiguration(conf, dm);

    // A failure is reported to Sentry, and routing continues regardless.
    try { appUtils.storeCurrentVersion(); } catch (Exception e) {
      SentryHelper.logEvent("Failed to store current version in loading activity",
          Sentry.SentryEventBuilder.SentryEventLevel.ERROR, null, null, false);
    }


    // Both values must be non-null and non-empty; a valid user ID with an empty token still goes
    // to login.
    if (token != null && !token.isEmpty() && uid != null && !uid.isEmpty()) {
      destination = HomeContainer.class;

      Intent startServiceIntent = new Intent(this, SocketService.class);

      Intent startIntent = getIntent();
      if (startIntent != null) {
        goToContacts = startIntent.getBooleanExtra("navigate to contacts", false);
        goToChatID = startIntent.getStringExtra("navigate to chat");
        goToGame = startIntent.getStringExtra("navigate to game");
      }

      startService(startServiceIntent);

    } else {
      destination = LoginContainer.class;
      // After a logout the old session's sockets go with their service.
      if (getIntent() != null && getIntent().getBooleanExtra("logout", false)) {
        EventBus.getDefault().post(new DestroySocketServiceEvent());
      }
    }

    Intent intent = new Intent(this, destination);
    // If the destination already runs in the task, CLEAR_TOP closes the activities above it
    // instead of stacking another copy.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK);

    // Only one request is forwarded, checked in the order contacts, chat, game. For example, an
    // intent carrying both a chat ID and a game keeps only the chat ID.
    if (goToContacts) { intent.putExtra("navigate to contacts", true); }
    else if (goToChatID != null) { intent.putExtra("navigate to chat", goToChatID); }
    else if (goToGame != null) { intent.putExtra("navigate to game", goToGame); }

    startActivity(intent);
    // Finishing removes this screen from the back stack once the destination has been started.
    finish();
  }
}
