/*
 * Binds the views of a ContactsFragment. bind finds each view by id in the given source, casts it,
 * and stores it in the fragment's matching field; it also wires a debounced click on the clear
 * button to onSearchClearClick. unbind nulls the same five fields, so the fragment must be bound
 * again before those fields are used.
 */
package com.selvevik.liteplus.main.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvevik.liteplus.R;

public class ContactsFragment$$ViewBinder<T extends ContactsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_contacts, "field 'rv_contacts'");
    target.rv_contacts = finder.castView(view, R.id.rv_contacts, "field 'rv_contacts'");
    view = finder.findRequiredView(source, R.id.appBarLay, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, R.id.appBarLay, "field 'appBarLayout'");
    view = finder.findRequiredView(source, R.id.toolbar_search, "field 'toolbar_search'");
    target.toolbar_search = finder.castView(view, R.id.toolbar_search, "field 'toolbar_search'");
    view = finder.findRequiredView(source, R.id.et_searchContact, "field 'et_search'");
    target.et_search = finder.castView(view, R.id.et_searchContact, "field 'et_search'");
    // findRequiredView fails with this description when the id is absent from source, so the text
    // names both the field and the click method that depend on the view.
    view = finder.findRequiredView(source, R.id.ibtn_searchClear, "field 'ibtn_searchClear' and method 'onSearchClearClick'");
    target.ibtn_searchClear = finder.castView(view, R.id.ibtn_searchClear, "field 'ibtn_searchClear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSearchClearClick();
      }
    });
  }

  /**
   * Clears only the fields that bind set, and leaves the click listener on the view.
   */
  @Override public void unbind(T target) {
    target.rv_contacts = null;
    target.appBarLayout = null;
    target.toolbar_search = null;
    target.et_search = null;
    target.ibtn_searchClear = null;
  }
}
