/*
 * Base class for the app's fragments. In onCreate it pulls shared helpers from the application's
 * dependency component. When tracking is requested, it also builds an EventHelper with an
 * analytics tracker, adding a file logger when the debugMode resource is true. It then schedules a
 * delayed remote-config fetch on the main looper. trackEvent does nothing when no EventHelper was
 * built, and a sticky RequestTrackingEvent left on the EventBus is tracked and consumed on the
 * next resume.
 */
package com.selvevik.liteplus.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.ButterKnife;

import com.google.android.gms.analytics.Tracker;
import com.selvevik.liteplus.Messenger;
import com.selvevik.liteplus.R;
import com.selvevik.liteplus.ads.AdMobHelper;
import com.selvevik.liteplus.sockets.busEvents.RequestTrackingEvent;
import com.selvevik.liteplus.tracking.EventHelper;
import com.selvevik.liteplus.tracking.Logger;
import com.selvevik.liteplus.tracking.MessengerTracker;
import com.selvevik.liteplus.utils.AppUtils;
import com.selvevik.liteplus.utils.NotificationHelper;
import com.selvevik.liteplus.utils.RemoteConfig.RemoteConfigHelper;
import com.selvevik.liteplus.utils.SharedPreferencesHelper;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {
  @Inject
  protected AdMobHelper adMobHelper;
  @Inject
  protected SharedPreferencesHelper sharedPreferencesHelper;
  @Inject
  protected NotificationHelper notificationHelper;
  @Inject
  protected AppUtils appUtils;
  @Inject
  protected RemoteConfigHelper remoteConfigHelper;
  /**
   * These three are read only in onCreate, so a subclass must assign them before calling
   * super.onCreate; otherwise tracking is skipped or built with null values.
   */
  public boolean shouldTrack;
  public String category;
  public String screenName;
  /**
   * Also read only in onCreate; set it to false before super.onCreate to skip the automatic fetch.
   */
  protected boolean autoRemoteFetch = true;

  protected EventHelper eventHelper;
  protected Handler remoteConfigFetchHandler;

  @Override
  public void onCreate(Bundle savedInstance) {
    super.onCreate(savedInstance);
    ((Messenger) getActivity().getApplication()).getDependencyComponent().inject(this);

    if(shouldTrack) {
      try {
        boolean isDebugMode = getResources().getBoolean(R.bool.debugMode);
        eventHelper = new EventHelper(isDebugMode);
        if (isDebugMode) {
          Logger logger = new Logger(category + "_LOG.txt");
          eventHelper.addLogger(logger);
        }

        String myID = sharedPreferencesHelper.getUserID();
        Tracker tracker = (((Messenger)getActivity().getApplication()).getTracker());
        if(screenName != null && !screenName.isEmpty()) {
          tracker.setScreenName(screenName);
        }
        MessengerTracker messengerTracker = new MessengerTracker(tracker, category, myID);
        messengerTracker.trackView();
        eventHelper.addTracker(messengerTracker);

      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    remoteConfigFetchHandler = new Handler(Looper.getMainLooper());

    if (autoRemoteFetch) {
      remoteConfigFetchHandler.postDelayed(
          new Runnable() {
            @Override
            public void run() {
              remoteConfigHelper.fetchRemoteValues();     // in 3 seconds
            }
          },
          3000);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // The first fragment to resume after a sticky post tracks the event and removes it, so each
    // sticky event is counted once.
    RequestTrackingEvent event = EventBus.getDefault().getStickyEvent(RequestTrackingEvent.class);
    if(event != null) {
      trackEvent(event.getAction(), event.getLabel());
      EventBus.getDefault().removeStickyEvent(event);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Releases this fragment's view bindings so its fields stop referencing the destroyed view.
    ButterKnife.unbind(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // eventHelper is null when tracking was never set up, so there is nothing to close.
    if (eventHelper != null) { eventHelper.close(); }
  }

  public void trackEvent(String category, String action, String label) {
    if (eventHelper != null) { eventHelper.trackEvent(category, action, label); }
  }

  public void trackEvent(String action, String label) {
    if (eventHelper != null) { eventHelper.trackEvent(action, label); }
  }

  public void displayNotConnected() {
    // Before the view exists or after it is gone, there is nothing to anchor the Snackbar to, so
    // nothing is shown.
    if (getView() != null) {
      Snackbar.make(getView(), getString(R.string.no_connection), Snackbar.LENGTH_LONG)
          .setAction(getString(R.string.home_titleSettings), new View.OnClickListener() {
            @Override
            public void onClick(View v) { startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS)); }
          })
          .show();
    }
  }

  public void handleRequestTrackingEvent(RequestTrackingEvent event) {
    try {
      // Events flagged only-sticky are skipped here because onResume tracks them from the sticky
      // store instead.
      if (!event.getOnlySticky()) { trackEvent(event.getAction(), event.getLabel()); }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
