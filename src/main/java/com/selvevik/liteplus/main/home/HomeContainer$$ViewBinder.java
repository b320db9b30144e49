/*
 * Binds the two views this activity needs from its layout. bind looks up each view by id, casts it
 * and stores it in the matching target field, and unbind clears both fields so the views are not
 * held after unbinding.
 */
package com.selvevik.liteplus.main.home;

import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.selvevik.liteplus.R;

public class HomeContainer$$ViewBinder<T extends HomeContainer> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the field in the description string, if the layout has no
    // view with this id, so a renamed or removed layout id surfaces here.
    view = finder.findRequiredView(source, R.id.home_header, "field 'tabStrip'");
    target.tabStrip = finder.castView(view, R.id.home_header, "field 'tabStrip'");
    view = finder.findRequiredView(source, R.id.home_view_pager, "field 'homeContainer'");
    target.homeContainer = finder.castView(view, R.id.home_view_pager, "field 'homeContainer'");
  }

  @Override public void unbind(T target) {
    target.tabStrip = null;
    target.homeContainer = null;
  }
}
