/*
 * Wires the reject and accept rows of a pending-contact profile to the fragment's cancelContact
 * and acceptContact handlers, on top of the views the parent binder sets up. Both rows are
 * required: a layout lacking either id makes findRequiredView throw, naming the handler in its
 * message.
 */
package com.selvevik.liteplus.main.nonFragmentProfile;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvevik.liteplus.R;
import com.selvevik.liteplus.main.ProfileFragment$$ViewBinder;

public class AcceptContactProfileFragment$$ViewBinder<T extends AcceptContactProfileFragment> extends ProfileFragment$$ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// Inherited profile views are bound first, before these listeners are added.
		super.bind(finder, target, source);

		View view;
		view = finder.findRequiredView(source, R.id.layout_profile_cancelContact, "method 'cancelContact'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.cancelContact();
			}
		});
		view = finder.findRequiredView(source, R.id.layout_profile_acceptContact, "method 'acceptContact'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.acceptContact();
			}
		});
	}

	@Override
	public void unbind(T target) {
		// No fields are assigned here, so unbinding only needs the parent's cleanup.
		super.unbind(target);

	}
}
