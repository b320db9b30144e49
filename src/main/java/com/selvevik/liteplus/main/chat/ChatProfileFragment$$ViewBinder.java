/*
 * Attaches ChatProfileFragment's views after the base profile bindings. bind first lets
 * ProfileFragment's binder fill its own fields, then looks up the chat and play icons and wires
 * the two profile-action layouts to the fragment's click handlers. unbind clears the base fields
 * first and then nulls the two icon fields, so the fragment drops its view references.
 */
package com.selvevik.liteplus.main.chat;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvevik.liteplus.R;
import com.selvevik.liteplus.main.ProfileFragment$$ViewBinder;

public class ChatProfileFragment$$ViewBinder<T extends ChatProfileFragment> extends ProfileFragment$$ViewBinder<T>
{
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // findRequiredView throws if the id is missing from the layout. The quoted text names the
        // field or method in that error.
        view = (View)finder.findRequiredView(source, R.id.iv_action_chat, "field \'iv_action_chat\'");
        target.iv_action_chat = (ImageView)finder.castView(view, R.id.iv_action_chat, "field \'iv_action_chat\'");
        view = (View)finder.findRequiredView(source, R.id.iv_action_play, "field \'iv_action_play\'");
        target.iv_action_play = (ImageView)finder.castView(view, R.id.iv_action_play, "field \'iv_action_play\'");
        view = (View)finder.findRequiredView(source, R.id.layout_profile_play, "method \'playLayoutOnClick\'");
        // DebouncingOnClickListener drops repeat taps that arrive in quick succession, so a double
        // tap posts only one action event.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.playLayoutOnClick();
            }

        });
        view = (View)finder.findRequiredView(source, R.id.layout_profile_chat, "method \'chatLayoutOnClick\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.chatLayoutOnClick();
            }

        });
    }

    public void unbind(T target) {
        super.unbind(target);
        target.iv_action_chat = null;
        target.iv_action_play = null;
    }

}
