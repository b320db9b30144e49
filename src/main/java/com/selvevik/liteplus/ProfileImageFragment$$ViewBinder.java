/*
 * Extends the parent binder: after the parent binds iv_fullScreen, a debounced click listener on
 * that same view calls onImageClick, so rapid repeated taps trigger it once. Unbind only clears
 * the inherited field; the listener stays attached to the view.
 */
package com.selvevik.liteplus;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ProfileImageFragment$$ViewBinder<T extends com.selvevik.liteplus.ProfileImageFragment> extends com.selvevik.liteplus.ImageContainerFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.iv_fullScreen, "method 'onImageClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onImageClick();
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
