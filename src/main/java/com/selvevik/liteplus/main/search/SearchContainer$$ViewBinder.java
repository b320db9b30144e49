/*
 * Binds the search_container view into SearchContainer.container, using ButterKnife's finder to
 * require the view and cast it to FrameLayout, and sets the field back to null on unbind.
 */
package com.selvevik.liteplus.main.search;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.selvevik.liteplus.R;

public class SearchContainer$$ViewBinder<T extends SearchContainer> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_container, "field 'container'");
    target.container = (FrameLayout) finder.castView(view, R.id.search_container, "field 'container'");
  }

  @Override
  public void unbind(T target) {
    target.container = null;
  }
}
