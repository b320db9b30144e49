/*
 * Connects a HomeFragment to its inflated layout. bind looks up three buttons and sends their
 * clicks to openMyProfile, openSearch and openRandomGame, then stores the banner view in
 * bottomBanner. unbind clears that field.
 */
package com.selvevik.liteplus.main.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvevik.liteplus.R;

/**
 * ButterKnife binder for HomeFragment, written by hand in the generated style (annotation
 * processing is off): every view is required in home_fragment_home.
 */
public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_home_myProfile, "method 'openMyProfile'");
    // The debouncing listener ignores a click that comes right after another one, so a quick
    // double tap starts the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMyProfile();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_home_search, "method 'openSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSearch();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_home_randomGame, "method 'openRandomGame'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openRandomGame();
      }
    });
    view = finder.findRequiredView(source, R.id.av_homeBottomBanner, "field 'bottomBanner'");
    // castView casts the view to the type of bottomBanner, which is AdView.
    target.bottomBanner = finder.castView(view, R.id.av_homeBottomBanner, "field 'bottomBanner'");
  }

  @Override
  public void unbind(T target) {
    // Only the field is cleared here; the click listeners stay on the views.
    target.bottomBanner = null;
  }
}
