/*
 * Base activity that injects shared helpers, applies the stored display language on creation, and
 * records in shared preferences which activity is active and whether it is in the foreground. It
 * listens on the EventBus only between onResume and onPause. A lost connection shows a Snackbar,
 * and a forced logout shows a blocking dialog. A persisted force-logout flag is checked on every
 * resume, so a request that arrived while nothing was listening is still shown. Accepting the
 * dialog resets login values and restarts through LoadingActivity.
 */
package com.selvevik.liteplus.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.selvevik.liteplus.Messenger;
import com.selvevik.liteplus.R;
import com.selvevik.liteplus.ads.AdMobHelper;
import com.selvevik.liteplus.sockets.busEvents.ForceLogoutEvent;
import com.selvevik.liteplus.sockets.busEvents.NetworkStateEvent;
import com.selvevik.liteplus.sockets.busEvents.RequestTrackingEvent;
import com.selvevik.liteplus.utils.AppUtils;
import com.selvevik.liteplus.utils.NotificationHelper;
import com.selvevik.liteplus.utils.RemoteConfig.RemoteConfigHelper;
import com.selvevik.liteplus.utils.SharedPreferencesHelper;

import java.util.Locale;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragmentActivity extends AppCompatActivity {
  @Inject
  protected SharedPreferencesHelper sharedPreferencesHelper;
  @Inject
  protected AdMobHelper adMobHelper;
  @Inject
  protected AppUtils appUtils;
  @Inject
  protected NotificationHelper notificationHelper;
  @Inject
  protected RemoteConfigHelper remoteConfigHelper;
  /**
   * Set by each subclass in setActivityName, which is called on every onStart. It is the key used
   * for the foreground flag.
   */
  protected String activityName;
  private AlertDialog forceLogoutDialog;

  @Override
  public void onCreate(Bundle savedInstance) {
    super.onCreate(savedInstance);
    ((Messenger) getApplication()).getDependencyComponent().inject(this);
    // Each screen applies the stored display language itself; a configuration changed on one
    // activity's resources does not carry over to the next activity.
    Configuration conf = getResources().getConfiguration();
    conf.locale = new Locale(sharedPreferencesHelper.getDisplayLanguageSetting());
    getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
  }

  @Override
  public void onStart() {
    // setActivityName must run first so the name stored below is the subclass's and not null.
    setActivityName();
    sharedPreferencesHelper.storeActiveActivityName(activityName);
    sharedPreferencesHelper.storeActivityForegroundValue(activityName, true);
    super.onStart();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Paired with the unregister in onPause. EventBus rejects a second registration of the same
    // subscriber, so the two calls must stay symmetric.
    EventBus.getDefault().register(this);

    boolean forceLogout = sharedPreferencesHelper.getForceLogout();
    if(forceLogout){
      displayForceLogout(sharedPreferencesHelper.getForceLogoutMsg());
    }
  }

  @Override
  public void onPause() {
    EventBus.getDefault().unregister(this);
    super.onPause();
  }

  @Override
  public void onStop() {
    super.onStop();
    // Clears the foreground flag that onStart set under the same name.
    sharedPreferencesHelper.storeActivityForegroundValue(activityName, false);
  }

  protected abstract void setActivityName();
  @Override
  public void onDestroy() { super.onDestroy(); if (forceLogoutDialog != null) forceLogoutDialog.dismiss(); }
  protected void fetchRemoteConfig() { remoteConfigHelper.fetchRemoteValues(); }
  public String getActivityName() { return activityName; }

  // Connectivity Events ////////////////////////////////////////////////////////////////////////////////

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void handleNetworkState(NetworkStateEvent event) {
    // Only a loss of connection produces UI; a connected event is ignored.
    if (!event.isConnected()) { displayNotConnected(); }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void handleForceLogout(ForceLogoutEvent event) {
    displayForceLogout(event.getMsg());
  }


  // UI Interface ////////////////////////////////////////////////////////////////////////////////

  public void displayNotConnected() {
    // The Snackbar anchors to the focused view; with nothing focused, no message appears.
    if (getCurrentFocus() != null) {
      Snackbar.make(getCurrentFocus(), getString(R.string.no_connection), Snackbar.LENGTH_LONG)
          .setAction(getString(R.string.home_titleSettings), new View.OnClickListener() {
            @Override
            public void onClick(View v) { startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS)); }
          })
          .show();
    }
  }

  private void displayForceLogout(String msg) {
    // Not cancelable, so the only way out is accepting, which logs the user out. It takes the
    // place of one shown before, on an earlier resume.
    if (forceLogoutDialog != null) forceLogoutDialog.dismiss();
    forceLogoutDialog = new AlertDialog.Builder(this)
        .setTitle(getString(R.string.force_logout))
        .setMessage(msg)
        .setCancelable(false)
        .setPositiveButton(R.string.accept,  new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            // Posted sticky so that the fragment resumed on the next screen can track it after
            // this activity has finished.
            EventBus.getDefault().postSticky(new RequestTrackingEvent("system","forced logout - reported", true));
            performLogout();
          }
        })
        .create();
    forceLogoutDialog.show();
  }


  // Log Out methods //////////////////////////////////////////////////////////////////////////////


  private void performLogout() {
    // The application context outlives this activity, which finishes right after starting the next
    // screen.
    Context appContext = getApplicationContext();

    //remove sp variables
    appUtils.setLogoutSpValues();

    Intent i = new Intent(appContext, LoadingActivity.class);
    // LoadingActivity reads this extra to post DestroySocketServiceEvent when it routes to login.
    i.putExtra("logout", true);
    startActivity(i);
    // Finishing keeps Back from returning to this screen.
    finish();
  }


  // Getters //////////////////////////////////////////////////////////////////////////////

  public SharedPreferencesHelper getSharedPreferencesHelper() {return sharedPreferencesHelper; }
}
