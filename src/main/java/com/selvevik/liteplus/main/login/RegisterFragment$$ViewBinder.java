/*
 * Fills RegisterFragment's view fields from the inflated layout and wires the register button.
 * bind looks up each id, casts the view to the field's type and assigns it; for btn_register it
 * also sets a click listener that calls register. unbind nulls all five fields, so the fragment
 * holds no views once its view is gone.
 */
package com.selvevik.liteplus.main.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvevik.liteplus.R;

/**
 * ButterKnife binder for RegisterFragment, written by hand in the generated style (annotation
 * processing is off): every view is required in login_fragment_register.
 */
public class RegisterFragment$$ViewBinder<T extends com.selvevik.liteplus.main.login.RegisterFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is the text used in the error when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
    view = finder.findRequiredView(source, R.id.et_email, "field 'et_email'");
    target.et_email = finder.castView(view, R.id.et_email, "field 'et_email'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
    target.et_password = finder.castView(view, R.id.et_password, "field 'et_password'");
    view = finder.findRequiredView(source, R.id.tv_error, "field 'tv_error'");
    target.tv_error = finder.castView(view, R.id.tv_error, "field 'tv_error'");
    // A single lookup serves both the field and the listener, so the description names both.
    view = finder.findRequiredView(source, R.id.btn_register, "field 'btn_register' and method 'register'");
    target.btn_register = finder.castView(view, R.id.btn_register, "field 'btn_register'");
    // Debounced, so a fast double tap sends one register request instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // unbind must clear every field that bind assigns; a field added to bind but left out here
    // would keep its view alive.
    target.et_name = null;
    target.et_email = null;
    target.et_password = null;
    target.tv_error = null;
    target.btn_register = null;
  }
}
