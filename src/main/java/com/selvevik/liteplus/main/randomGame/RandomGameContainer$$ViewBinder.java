/*
 * Looks up the toolbar and the game container view by ID in the source and casts each into the
 * target's field, failing when either view is absent. Unbind sets both fields back to null, so the
 * target keeps no view references after it.
 */
package com.selvevik.liteplus.main.randomGame;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.selvevik.liteplus.R;

public class RandomGameContainer$$ViewBinder<T extends RandomGameContainer> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.randomGame_container, "field 'container'");
    target.container = finder.castView(view, R.id.randomGame_container, "field 'container'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.container = null;
  }
}
