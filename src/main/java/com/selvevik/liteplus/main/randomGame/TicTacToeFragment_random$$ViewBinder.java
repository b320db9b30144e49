/*
 * Connects the two random-game buttons of the tic-tac-toe screen to the fragment: once the parent
 * binder has bound the shared views, it looks up the next-game and view-profile containers and
 * forwards debounced clicks to the matching fragment methods.
 */
package com.selvevik.liteplus.main.randomGame;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvevik.liteplus.R;
import com.selvevik.liteplus.main.games.ticTacToe.TicTacToeFragment$$ViewBinder;

public class TicTacToeFragment_random$$ViewBinder<T extends TicTacToeFragment_random> extends TicTacToeFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The parent binding runs first, so the inherited tic-tac-toe views are in place before
        // these extra click targets are wired.
        super.bind(finder, target, source);

        View view;
        // findRequiredView throws with the quoted description if the layout lacks the view; the
        // same local is reused for the second button.
        view = finder.findRequiredView(source, R.id.rl_next_game, "method 'onNextGameClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onNextGameClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.rl_view_profile, "method 'onOpenProfileClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onOpenProfileClick();
                    }
                });
    }

    @Override
    public void unbind(T target) {
        // No fields are bound in this class, so unbinding only delegates to the parent.
        super.unbind(target);

    }
}
