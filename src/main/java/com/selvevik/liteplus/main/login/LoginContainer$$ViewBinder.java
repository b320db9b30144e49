/*
 * Binds the view with id login_view_pager to the activity's loginContainer field, casting it to
 * the field's type, and sets that field back to null on unbind. The lookup is required, so binding
 * fails if the layout lacks that id.
 */
package com.selvevik.liteplus.main.login;

import android.view.View;

import butterknife.ButterKnife;

import com.selvevik.liteplus.NonSwipeableViewPager;
import com.selvevik.liteplus.R;

// Generated code from Butter Knife. Do not modify!
public class LoginContainer$$ViewBinder<T extends LoginContainer> implements ButterKnife.ViewBinder<T> {
  /**
   * ButterKnife.bind in LoginContainer.onCreate reaches this method, and it must run before the
   * pager field is used.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_view_pager, "field 'loginContainer'");
    target.loginContainer = finder.castView(view, R.id.login_view_pager, "field 'loginContainer'");
  }

  @Override public void unbind(T target) {
    target.loginContainer = null;
  }
}
