/*
 * Looks up four required views in the given source by resource ID, casts each one to the type of
 * its matching field on the ChatContainer target, and stores it there; unbind sets the same four
 * fields back to null so the target no longer holds the views.
 */
package com.selvevik.liteplus.main.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.selvevik.liteplus.R;

public class ChatContainer$$ViewBinder<T extends com.selvevik.liteplus.main.chat.ChatContainer> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when an ID is not found, so bind
    // stops at the first missing view and leaves the later fields unset.
    view = finder.findRequiredView(source, R.id.main_container, "field 'rl_mainContainer'");
    target.rl_mainContainer = finder.castView(view, R.id.main_container, "field 'rl_mainContainer'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_profileName, "field 'tv_displayName'");
    target.tv_displayName = finder.castView(view, R.id.tv_profileName, "field 'tv_displayName'");
    view = finder.findRequiredView(source, R.id.chat_container, "field 'container'");
    target.container = finder.castView(view, R.id.chat_container, "field 'container'");
  }

  @Override
  public void unbind(T target) {
    target.rl_mainContainer = null;
    target.toolbar = null;
    target.tv_displayName = null;
    target.container = null;
  }
}
