/*
 * Binds ImageContainer's fl_imageContainer FrameLayout into its imageContainer field, throwing if
 * the layout lacks that id, and clears the field again on unbind.
 */
package com.selvevik.liteplus.main.chat;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.selvevik.liteplus.R;

public class ImageContainer$$ViewBinder<T extends ImageContainer> implements ButterKnife.ViewBinder<T> {
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View)finder.findRequiredView(source, R.id.fl_imageContainer, "field \'imageContainer\'");
        target.imageContainer = (FrameLayout)finder.castView(view, R.id.fl_imageContainer, "field \'imageContainer\'");
    }

    public void unbind(T target) {
        target.imageContainer = null;
    }

}
