/*
 * Binds the fragment's full-screen ImageView from the given source into its iv_fullScreen field,
 * failing if that view is missing, and clears the reference on unbind so the view can be released.
 */
package com.selvevik.liteplus;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

public class ImageContainerFragment$$ViewBinder<T extends com.selvevik.liteplus.ImageContainerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_fullScreen, "field 'iv_fullScreen'");
    target.iv_fullScreen = finder.castView(view, R.id.iv_fullScreen, "field 'iv_fullScreen'");
  }

  @Override public void unbind(T target) {
    target.iv_fullScreen = null;
  }
}
