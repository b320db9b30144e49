/*
 * Extends the profile screen's binder. After the base fields are bound, the add-contact layout's
 * clicks are routed to sendRequest through a debouncing listener.
 */
package com.selvevik.liteplus.main.search;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvevik.liteplus.R;
import com.selvevik.liteplus.main.ProfileFragment$$ViewBinder;

public class SearchProfileFragment$$ViewBinder<T extends SearchProfileFragment> extends ProfileFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs first so every field of the base profile screen is bound before the extra listener is
    // added.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.layout_profile_addContact, "method 'sendRequest'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.sendRequest();
      }
    });
  }

  /**
   * No field is bound here, so there is nothing beyond the base fields to clear.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
