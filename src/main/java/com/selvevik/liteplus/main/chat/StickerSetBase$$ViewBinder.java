/*
 * Binds the sticker set fragment's views after its layout is inflated. bind looks up the grid, the
 * dark overlay and the buy button by id and assigns them to the target's fields. It also routes
 * buy-button clicks to btnBuyClick through a debouncing listener. unbind clears the same three
 * fields so the fragment no longer holds the views.
 */
package com.selvevik.liteplus.main.chat;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.selvevik.liteplus.R;

public class StickerSetBase$$ViewBinder<T extends StickerSetBase> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridview, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.dark_overlay, "field 'darkOverlay'");
    target.darkOverlay = view;
    view = finder.findRequiredView(source, R.id.btn_buy_sticker_set, "field 'btn_buy' and method 'btnBuyClick'");
    target.btn_buy = finder.castView(view, R.id.btn_buy_sticker_set, "field 'btn_buy'");
    // The debouncing listener ignores clicks that arrive in quick succession, so one burst of taps
    // opens a single purchase dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnBuyClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.gridView = null;
    target.darkOverlay = null;
    target.btn_buy = null;
  }
}
