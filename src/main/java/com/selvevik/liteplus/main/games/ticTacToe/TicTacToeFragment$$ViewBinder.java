/*
 * Binds the fragment's ten view fields to views in its inflated layout and clears them again. bind
 * looks up each view by resource id through the ButterKnife finder, then casts it to the field's
 * declared type. The quoted field name in each call only labels the error raised when a required
 * view is absent. unbind nulls the same ten fields, so any field added to one method must be added
 * to the other.
 */
package com.selvevik.liteplus.main.games.ticTacToe;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selvevik.liteplus.R;

public class TicTacToeFragment$$ViewBinder<T extends TicTacToeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: findRequiredView fails if the id is missing from source, and
   * castView converts the plain View to the field's type, such as TextView, TableRow or
   * LinearLayout. The llNextGame and llOpenProfile fields are filled from ids whose names start
   * with rl_.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_ticTacToeTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_ticTacToeTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_opponentInfoNameAge, "field 'tvOpponentInfoNameAge'");
    target.tvOpponentInfoNameAge = finder.castView(view, R.id.tv_opponentInfoNameAge, "field 'tvOpponentInfoNameAge'");
    view = finder.findRequiredView(source, R.id.tv_opponentInfoCountry, "field 'tvOpponentInfoCountry'");
    target.tvOpponentInfoCountry = finder.castView(view, R.id.tv_opponentInfoCountry, "field 'tvOpponentInfoCountry'");
    view = finder.findRequiredView(source, R.id.tv_ticTacToeScore, "field 'tvScore'");
    target.tvScore = finder.castView(view, R.id.tv_ticTacToeScore, "field 'tvScore'");
    view = finder.findRequiredView(source, R.id.tv_ticTacToePlayerYou, "field 'tvPlayerYou'");
    target.tvPlayerYou = finder.castView(view, R.id.tv_ticTacToePlayerYou, "field 'tvPlayerYou'");
    view = finder.findRequiredView(source, R.id.tv_ticTacToePlayerOpponent, "field 'tvPlayerOpponent'");
    target.tvPlayerOpponent = finder.castView(view, R.id.tv_ticTacToePlayerOpponent, "field 'tvPlayerOpponent'");
    view = finder.findRequiredView(source, R.id.tv_ticTacToeTurnInfo, "field 'tvTurnInfo'");
    target.tvTurnInfo = finder.castView(view, R.id.tv_ticTacToeTurnInfo, "field 'tvTurnInfo'");
    view = finder.findRequiredView(source, R.id.row_controls, "field 'rowControls'");
    target.rowControls = finder.castView(view, R.id.row_controls, "field 'rowControls'");
    view = finder.findRequiredView(source, R.id.rl_next_game, "field 'llNextGame'");
    target.llNextGame = finder.castView(view, R.id.rl_next_game, "field 'llNextGame'");
    view = finder.findRequiredView(source, R.id.rl_view_profile, "field 'llOpenProfile'");
    target.llOpenProfile = finder.castView(view, R.id.rl_view_profile, "field 'llOpenProfile'");
  }

  /**
   * Drops every reference taken in bind, so the fragment keeps no views once its layout is
   * discarded.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvOpponentInfoNameAge = null;
    target.tvOpponentInfoCountry = null;
    target.tvScore = null;
    target.tvPlayerYou = null;
    target.tvPlayerOpponent = null;
    target.tvTurnInfo = null;
    target.rowControls = null;
    target.llNextGame = null;
    target.llOpenProfile = null;
  }
}
