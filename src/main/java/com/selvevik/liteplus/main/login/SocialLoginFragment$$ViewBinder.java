/*
 * Binds the fragment's layout views to its fields. bind looks up each required view by id, casts
 * it to the field's type and stores it on the target. It also gives the two link text views
 * debounced click listeners that call the fragment's scroll methods. unbind clears the same six
 * fields, so they can only be read between bind and unbind.
 */
package com.selvevik.liteplus.main.login;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.login.widget.LoginButton;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.SignInButton;
import com.selvevik.liteplus.R;

public class SocialLoginFragment$$ViewBinder<T extends com.selvevik.liteplus.main.login.SocialLoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field, and the method when one is bound. It appears in the
    // error raised if the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.btn_fb_sign_in, "field 'btn_fb_sign_in'");
    target.btn_fb_sign_in = finder.castView(view, R.id.btn_fb_sign_in, "field 'btn_fb_sign_in'");
    view = finder.findRequiredView(source, R.id.btn_google_sign_in, "field 'btn_google_sign_in'");
    target.btn_google_sign_in = finder.castView(view, R.id.btn_google_sign_in, "field 'btn_google_sign_in'");
    view = finder.findRequiredView(source, R.id.tv_go_to_login, "field 'tv_go_to_login' and method 'scrollToLogin'");
    target.tv_go_to_login = finder.castView(view, R.id.tv_go_to_login, "field 'tv_go_to_login'");
    // This listener type ignores further clicks until the pending one has been handled, so a quick
    // double tap calls scrollToLogin once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scrollToLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_go_to_register, "field 'tv_go_to_register' and method 'scrollToRegister'");
    target.tv_go_to_register = finder.castView(view, R.id.tv_go_to_register, "field 'tv_go_to_register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scrollToRegister();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_error, "field 'tv_error'");
    target.tv_error = finder.castView(view, R.id.tv_error, "field 'tv_error'");
    view = finder.findRequiredView(source, R.id.av_bottomBanner, "field 'bottomBanner'");
    target.bottomBanner = finder.castView(view, R.id.av_bottomBanner, "field 'bottomBanner'");
  }

  @Override
  public void unbind(T target) {
    // Clearing these references lets the views be released once the fragment's view hierarchy is
    // gone.
    target.btn_fb_sign_in = null;
    target.btn_google_sign_in = null;
    target.tv_go_to_login = null;
    target.tv_go_to_register = null;
    target.tv_error = null;
    target.bottomBanner = null;
  }
}
