/*
 * Binds the search screen's views into a SearchFragment. For each view id it finds the view in the
 * given source and casts it into the matching field on the target. It also routes clicks on the
 * search button to the fragment's buttonSearch. unbind sets those same six fields back to null.
 */
package com.selvevik.liteplus.main.search;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.selvevik.liteplus.R;

public class SearchFragment$$ViewBinder<T extends SearchFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up as required. The text passed along names the field, and for the button
   * also the method, that the lookup is for.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_toolbarContainer, "field 'll_toolBarContainer'");
    target.ll_toolBarContainer = finder.castView(view, R.id.ll_toolbarContainer, "field 'll_toolBarContainer'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.et_searchBar, "field 'et_searchBar'");
    target.et_searchBar = finder.castView(view, R.id.et_searchBar, "field 'et_searchBar'");
    view = finder.findRequiredView(source, R.id.btn_search, "field 'btn_search' and method 'buttonSearch'");
    target.btn_search = finder.castView(view, R.id.btn_search, "field 'btn_search'");
    // The debouncing listener passes a click on to buttonSearch. Several quick taps therefore do
    // not all start a new search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.buttonSearch();
      }
    });
    view = finder.findRequiredView(source, R.id.sp_languageFilter, "field 'sp_languageFilter'");
    target.sp_languageFilter = finder.castView(view, R.id.sp_languageFilter, "field 'sp_languageFilter'");
    view = finder.findRequiredView(source, R.id.rv_users, "field 'rv_users'");
    target.rv_users = finder.castView(view, R.id.rv_users, "field 'rv_users'");
  }

  /**
   * Only the fields are cleared. The click listener set on the button during bind is left as it
   * is.
   */
  @Override public void unbind(T target) {
    target.ll_toolBarContainer = null;
    target.toolbar = null;
    target.et_searchBar = null;
    target.btn_search = null;
    target.sp_languageFilter = null;
    target.rv_users = null;
  }
}
