/*
 * Looks up fifteen views of the edit-profile layout by id, casts each one to the type of its field
 * and stores it on the target fragment. It also wires four buttons to the fragment's save and
 * cancel handlers. bind must run on a view tree that holds every one of these ids, and unbind
 * later clears the same fifteen fields so the fragment no longer points at the views.
 */
package com.selvevik.liteplus.main.nonFragmentProfile;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvevik.liteplus.BackAwareEditText;
import com.selvevik.liteplus.R;

/**
 * Binds the annotated views and click handlers of EditProfileFragment.
 */
public class EditProfileFragment$$ViewBinder<T extends EditProfileFragment> implements ButterKnife.ViewBinder<T> {

  /**
   * For each id, findRequiredView takes the view out of source and castView checks its type. The
   * quoted description names the field, and the click method where one is wired, in the error
   * reported when the view is absent or has the wrong type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    // impl inject view
    View view;

    // The one local variable is reused for every lookup, so each listener below is set on the view
    // that was looked up just before it.
    view = (View) finder.findRequiredView(source, R.id.iv_edit_profile_profilePicture, "field 'iv_profilePicture'");
    target.iv_profilePicture = (ImageView) finder.castView(view, R.id.iv_edit_profile_profilePicture, "field 'iv_profilePicture'");

    view = (View) finder.findRequiredView(source, R.id.iv_edit_profile_other1, "field 'iv_other1'");
    target.iv_other1 = (ImageView) finder.castView(view, R.id.iv_edit_profile_other1, "field 'iv_other1'");

    view = (View) finder.findRequiredView(source, R.id.iv_edit_profile_other2, "field 'iv_other2'");
    target.iv_other2 = (ImageView) finder.castView(view, R.id.iv_edit_profile_other2, "field 'iv_other2'");

    view = (View) finder.findRequiredView(source, R.id.iv_edit_profile_other3, "field 'iv_other3'");
    target.iv_other3 = (ImageView) finder.castView(view, R.id.iv_edit_profile_other3, "field 'iv_other3'");

    view = (View) finder.findRequiredView(source, R.id.et_edit_profile_shout, "field 'et_shout'");
    target.et_shout = (BackAwareEditText) finder.castView(view, R.id.et_edit_profile_shout, "field 'et_shout'");

    view = (View) finder.findRequiredView(source, R.id.sp_edit_profile_gender, "field 'sp_gender'");
    target.sp_gender = (Spinner) finder.castView(view, R.id.sp_edit_profile_gender, "field 'sp_gender'");

    view = (View) finder.findRequiredView(source, R.id.sp_edit_profile_age, "field 'sp_age'");
    target.sp_age = (Spinner) finder.castView(view, R.id.sp_edit_profile_age, "field 'sp_age'");

    view = (View) finder.findRequiredView(source, R.id.sp_edit_profile_country, "field 'sp_country'");
    target.sp_country = (Spinner) finder.castView(view, R.id.sp_edit_profile_country, "field 'sp_country'");

    view = (View) finder.findRequiredView(source, R.id.et_edit_profile_about, "field 'et_about'");
    target.et_about = (BackAwareEditText) finder.castView(view, R.id.et_edit_profile_about, "field 'et_about'");

    view = (View) finder.findRequiredView(source, R.id.tl_editControls, "field 'tl_editControls'");
    target.tl_editControls = (TableLayout) finder.castView(view, R.id.tl_editControls, "field 'tl_editControls'");

    // This description names both the field and the click method because the same view gets a
    // listener right after the cast.
    view = (View) finder.findRequiredView(source, R.id.btn_edit_profile_save, "field 'btn_save' and method 'btnSaveClick'");
    target.btn_save = (Button) finder.castView(view, R.id.btn_edit_profile_save, "field 'btn_save'");

    // DebouncingOnClickListener stops a quick double tap from calling the handler twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.btnSaveClick();
      }
    });

    view = (View) finder.findRequiredView(source, R.id.btn_edit_profile_cancel, "field 'btn_cancel' and method 'btnCancelClick'");
    target.btn_cancel = (Button) finder.castView(view, R.id.btn_edit_profile_cancel, "field 'btn_cancel'");

    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.btnCancelClick();
      }
    });

    // The hidden table holds a second save and cancel pair. Its buttons call their own handlers,
    // which lead to the same save and cancel steps in the fragment.
    view = (View) finder.findRequiredView(source, R.id.tl_editControls_hidden, "field 'tl_controls_hidden'");
    target.tl_controls_hidden = (TableLayout) finder.castView(view, R.id.tl_editControls_hidden, "field 'tl_controls_hidden'");

    view = (View) finder.findRequiredView(source, R.id.btn_edit_profile_save_hidden, "field 'btn_save_hidden' and method 'btnSaveHiddenClick'");
    target.btn_save_hidden = (Button) finder.castView(view, R.id.btn_edit_profile_save_hidden, "field 'btn_save_hidden'");

    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.btnSaveHiddenClick();
      }
    });

    view = (View) finder.findRequiredView(source, R.id.btn_edit_profile_cancel_hidden, "field 'btn_cancel_hidden' and method 'btnCancelHiddenClick'");
    target.btn_cancel_hidden = (Button) finder.castView(view, R.id.btn_edit_profile_cancel_hidden, "field 'btn_cancel_hidden'");

    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.btnCancelHiddenClick();
      }
    });
  }

  /**
   * Only the fields are nulled here. The click listeners set in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.iv_profilePicture = null;
    target.iv_other1 = null;
    target.iv_other2 = null;
    target.iv_other3 = null;
    target.et_shout = null;
    target.sp_gender = null;
    target.sp_age = null;
    target.sp_country = null;
    target.et_about = null;
    target.tl_editControls = null;
    target.btn_save = null;
    target.btn_cancel = null;
    target.tl_controls_hidden = null;
    target.btn_save_hidden = null;
    target.btn_cancel_hidden = null;
  }
}
