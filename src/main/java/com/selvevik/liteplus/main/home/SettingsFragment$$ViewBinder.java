/*
 * Connects the settings fragment to its inflated layout: bind looks up each required view by id,
 * casts it into the matching field of the target, and for four buttons installs a debouncing click
 * listener that calls the target's handler method. unbind clears the same fourteen fields so the
 * fragment stops holding the views. bind must run after the layout exists and before any of those
 * fields is read, and unbind is its counterpart when the view goes away.
 */
package com.selvevik.liteplus.main.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.share.widget.LikeView;
import com.google.android.gms.ads.AdView;
import com.selvevik.liteplus.R;

/**
 * Generic over T so the same binder also serves subclasses of the fragment; it assigns the
 * target's fields directly, which works because none of them is private and the binder shares the
 * fragment's package.
 */
public class SettingsFragment$$ViewBinder<T extends SettingsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each castView reads the view just found, so a
    // lookup and its cast must stay next to each other.
    View view;
    // findRequiredView throws an exception naming the quoted field when the id is absent from
    // source, so a missing view stops binding at that point rather than leaving a null field
    // behind.
    view = finder.findRequiredView(source, R.id.btn_settings_facebookLike, "field 'btn_like'");
    target.btn_like = finder.castView(view, R.id.btn_settings_facebookLike, "field 'btn_like'");
    view = finder.findRequiredView(source, R.id.btn_settings_rate, "field 'btn_rate' and method 'displayRatingWindow'");
    target.btn_rate = finder.castView(view, R.id.btn_settings_rate, "field 'btn_rate'");
    // The listener captures the final target and calls its handler, while debouncing ignores
    // further clicks until the main thread re-enables it after the current one, so a quick double
    // tap opens one rating dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.displayRatingWindow();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_settings_follow, "field 'btn_follow' and method 'followOnTwitter'");
    target.btn_follow = finder.castView(view, R.id.btn_settings_follow, "field 'btn_follow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.followOnTwitter();
      }
    });
    view = finder.findRequiredView(source, R.id.lv_settings_notificationsContainer, "field 'lv_settings_notificationsContainer'");
    target.lv_settings_notificationsContainer = finder.castView(view, R.id.lv_settings_notificationsContainer, "field 'lv_settings_notificationsContainer'");
    view = finder.findRequiredView(source, R.id.swt_settings_contactNotification, "field 'swt_contactNotification'");
    target.swt_contactNotification = finder.castView(view, R.id.swt_settings_contactNotification, "field 'swt_contactNotification'");
    view = finder.findRequiredView(source, R.id.swt_settings_messageNotification, "field 'swt_messagesNotification'");
    target.swt_messagesNotification = finder.castView(view, R.id.swt_settings_messageNotification, "field 'swt_messagesNotification'");
    view = finder.findRequiredView(source, R.id.swt_settings_gameMessageNotification, "field 'swt_gameMessageNotification'");
    target.swt_gameMessageNotification = finder.castView(view, R.id.swt_settings_gameMessageNotification, "field 'swt_gameMessageNotification'");
    view = finder.findRequiredView(source, R.id.sp_settings_language, "field 'sp_language'");
    target.sp_language = finder.castView(view, R.id.sp_settings_language, "field 'sp_language'");
    view = finder.findRequiredView(source, R.id.sp_settings_ui_language, "field 'sp_uiLanguage'");
    target.sp_uiLanguage = finder.castView(view, R.id.sp_settings_ui_language, "field 'sp_uiLanguage'");
    view = finder.findRequiredView(source, R.id.btn_clearHistory, "field 'btn_clearHistory' and method 'clearHistory'");
    target.btn_clearHistory = finder.castView(view, R.id.btn_clearHistory, "field 'btn_clearHistory'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearHistory();
      }
    });
    view = finder.findRequiredView(source, R.id.swt_settings_hideMe, "field 'swt_hideFromSearch'");
    target.swt_hideFromSearch = finder.castView(view, R.id.swt_settings_hideMe, "field 'swt_hideFromSearch'");
    view = finder.findRequiredView(source, R.id.swt_settings_disableAds, "field 'swt_disableAds'");
    target.swt_disableAds = finder.castView(view, R.id.swt_settings_disableAds, "field 'swt_disableAds'");
    view = finder.findRequiredView(source, R.id.btn_logOut, "field 'btn_logOut' and method 'logOut'");
    target.btn_logOut = finder.castView(view, R.id.btn_logOut, "field 'btn_logOut'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logOut();
      }
    });
    // The banner is bound like every other view, so the ad view has to exist in the inflated
    // layout or binding fails here.
    view = finder.findRequiredView(source, R.id.adView, "field 'banner'");
    target.banner = finder.castView(view, R.id.adView, "field 'banner'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the click listeners installed by bind stay on the views
    // and still reference the target.
    target.btn_like = null;
    target.btn_rate = null;
    target.btn_follow = null;
    target.lv_settings_notificationsContainer = null;
    target.swt_contactNotification = null;
    target.swt_messagesNotification = null;
    target.swt_gameMessageNotification = null;
    target.sp_language = null;
    target.sp_uiLanguage = null;
    target.btn_clearHistory = null;
    target.swt_hideFromSearch = null;
    target.swt_disableAds = null;
    target.btn_logOut = null;
    target.banner = null;
  }
}
