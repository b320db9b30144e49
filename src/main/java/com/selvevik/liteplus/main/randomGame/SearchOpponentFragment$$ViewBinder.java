/*
 * Connects the annotated view fields of SearchOpponentFragment to the views in its inflated
 * layout, and later releases them. bind looks up each id in the source through the finder and
 * casts the result to the field's declared type. unbind sets the same eleven fields back to null,
 * so the fragment must not touch them after unbinding until bind runs again.
 */
package com.selvevik.liteplus.main.randomGame;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selvevik.liteplus.R;

public class SearchOpponentFragment$$ViewBinder<T extends SearchOpponentFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required: findRequiredView fails with the quoted field description when an id is
   * absent, so the layout must contain all eleven ids. Several ids and field names differ, e.g.
   * iv_random_game_circle fills iv_random_circle. Renaming either side means keeping this mapping
   * and the field's Bind annotation in step.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_subtitle, "field 'tv_subtitle'");
    target.tv_subtitle = finder.castView(view, R.id.tv_subtitle, "field 'tv_subtitle'");
    view = finder.findRequiredView(source, R.id.iv_random_game_circle, "field 'iv_random_circle'");
    target.iv_random_circle = finder.castView(view, R.id.iv_random_game_circle, "field 'iv_random_circle'");
    view = finder.findRequiredView(source, R.id.iv_random_game_profile_me, "field 'iv_profile_me'");
    target.iv_profile_me = finder.castView(view, R.id.iv_random_game_profile_me, "field 'iv_profile_me'");
    view = finder.findRequiredView(source, R.id.iv_random_game_profile_opponent, "field 'iv_profile_opponent'");
    target.iv_profile_opponent = finder.castView(view, R.id.iv_random_game_profile_opponent, "field 'iv_profile_opponent'");
    view = finder.findRequiredView(source, R.id.ll_random_game_start, "field 'll_start'");
    target.ll_start = finder.castView(view, R.id.ll_random_game_start, "field 'll_start'");
    view = finder.findRequiredView(source, R.id.tv_random_game_name_tag_me, "field 'tv_name_tag_me'");
    target.tv_name_tag_me = finder.castView(view, R.id.tv_random_game_name_tag_me, "field 'tv_name_tag_me'");
    view = finder.findRequiredView(source, R.id.tv_random_game_name_tag_opponent, "field 'tv_name_tag_opponent'");
    target.tv_name_tag_opponent = finder.castView(view, R.id.tv_random_game_name_tag_opponent, "field 'tv_name_tag_opponent'");
    view = finder.findRequiredView(source, R.id.tv_random_game_games_won_me, "field 'tv_games_won_me'");
    target.tv_games_won_me = finder.castView(view, R.id.tv_random_game_games_won_me, "field 'tv_games_won_me'");
    view = finder.findRequiredView(source, R.id.tv_random_game_games_won_opponent, "field 'tv_games_won_opponent'");
    target.tv_games_won_opponent = finder.castView(view, R.id.tv_random_game_games_won_opponent, "field 'tv_games_won_opponent'");
    view = finder.findRequiredView(source, R.id.tv_enter_random_que, "field 'tv_enter_random_que'");
    target.tv_enter_random_que = finder.castView(view, R.id.tv_enter_random_que, "field 'tv_enter_random_que'");
  }

  /**
   * Clears each field that bind assigned, so the fragment keeps no views once its view is gone.
   * Any field added to bind needs a matching null here.
   */
  @Override public void unbind(T target) {
    target.tv_title = null;
    target.tv_subtitle = null;
    target.iv_random_circle = null;
    target.iv_profile_me = null;
    target.iv_profile_opponent = null;
    target.ll_start = null;
    target.tv_name_tag_me = null;
    target.tv_name_tag_opponent = null;
    target.tv_games_won_me = null;
    target.tv_games_won_opponent = null;
    target.tv_enter_random_que = null;
  }
}
