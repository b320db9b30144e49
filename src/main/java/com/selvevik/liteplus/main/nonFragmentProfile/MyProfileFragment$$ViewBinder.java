/*
 * Adds a listener on the edit-profile row that calls the fragment's onEditProfileRowClick, after
 * the parent binder has set up the shared profile views.
 */
package com.selvevik.liteplus.main.nonFragmentProfile;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvevik.liteplus.R;
import com.selvevik.liteplus.main.ProfileFragment$$ViewBinder;

public class MyProfileFragment$$ViewBinder<T extends MyProfileFragment> extends ProfileFragment$$ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		super.bind(finder, target, source);

		View view;
		// The row is required; a layout without this id makes binding throw, naming the handler
		// method.
		view = finder.findRequiredView(source, R.id.layout_profile_editProfile, "method 'onEditProfileRowClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onEditProfileRowClick();
			}
		});
	}

	@Override
	public void unbind(T target) {
		super.unbind(target);

	}
}
