/*
 * Wires a ChatFragment to its inflated layout. bind looks up every required view by id in source
 * through the finder, casts it into the matching fragment field and, for the buttons, installs
 * click listeners that forward to the fragment's handler methods. unbind clears the same fields
 * again, so they are only usable between the two calls. The description strings name the field and
 * method for the error that ButterKnife's findRequiredView raises when an id is absent from the
 * layout.
 */
package com.selvevik.liteplus.main.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvevik.liteplus.R;
import com.rockerhieu.emojicon.EmojiconEditText;

/**
 * The type parameter lets the same binder fill any subclass of ChatFragment, because the fields
 * and handlers it touches are protected members of ChatFragment.
 */
public class  ChatFragment$$ViewBinder<T extends ChatFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in the order written, so a missing view stops binding at that point and later
   * fields stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_messages, "field 'rv_messages'");
    target.rv_messages = finder.castView(view, R.id.rv_messages, "field 'rv_messages'");
    view = finder.findRequiredView(source, R.id.emoticon_frame, "field 'fl_emoticon'");
    target.fl_emoticon = finder.castView(view, R.id.emoticon_frame, "field 'fl_emoticon'");
    view = finder.findRequiredView(source, R.id.typing, "field 'll_typing'");
    target.ll_typing = finder.castView(view, R.id.typing, "field 'll_typing'");
    view = finder.findRequiredView(source, R.id.newMsgField, "field 'rl_newMsgField'");
    target.rl_newMsgField = finder.castView(view, R.id.newMsgField, "field 'rl_newMsgField'");
    // This view is bound twice: once as a field and once as a click target, which is why its
    // description names both.
    view = finder.findRequiredView(source, R.id.ibtn_emoticons, "field 'ibtn_emoticon' and method 'ibtnEmoticonClick'");
    target.ibtn_emoticon = finder.castView(view, R.id.ibtn_emoticons, "field 'ibtn_emoticon'");
    // ButterKnife's DebouncingOnClickListener drops extra clicks that arrive before the previous
    // click has been handled, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.ibtnEmoticonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ibtn_keyboard, "field 'ibtn_keyboard' and method 'ibtnKeyboardClick'");
    target.ibtn_keyboard = finder.castView(view, R.id.ibtn_keyboard, "field 'ibtn_keyboard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.ibtnKeyboardClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ibtn_image, "field 'ibtn_image' and method 'ibtnImageClick'");
    target.ibtn_image = finder.castView(view, R.id.ibtn_image, "field 'ibtn_image'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.ibtnImageClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ibtn_camera, "field 'ibtn_camera' and method 'ibtnCameraClick'");
    target.ibtn_camera = finder.castView(view, R.id.ibtn_camera, "field 'ibtn_camera'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.ibtnCameraClick();
      }
    });
    // The text field gets no listener here; ChatFragment adds its own text and touch listeners
    // after binding.
    view = finder.findRequiredView(source, R.id.text, "field 'et_text'");
    target.et_text = finder.castView(view, R.id.text, "field 'et_text'");
    view = finder.findRequiredView(source, R.id.ibtn_send, "field 'ibtn_send' and method 'sendTextMsg'");
    target.ibtn_send = finder.castView(view, R.id.ibtn_send, "field 'ibtn_send'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.sendTextMsg();
      }
    });
    // The stickers button is only a click target with no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.ibtn_sticekrs, "method 'ibtnStickersClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.ibtnStickersClick();
      }
    });
  }

  /**
   * Only fields are cleared; the listeners stay attached to the views, which are discarded with
   * the layout.
   */
  @Override public void unbind(T target) {
    target.rv_messages = null;
    target.fl_emoticon = null;
    // After this, ll_typing is null, and the typing-hide runnable looks the view up again from getView()
    // instead of using the field.
    target.ll_typing = null;
    target.rl_newMsgField = null;
    target.ibtn_emoticon = null;
    target.ibtn_keyboard = null;
    target.ibtn_image = null;
    target.ibtn_camera = null;
    target.et_text = null;
    target.ibtn_send = null;
  }
}
