/*
 * Connects the views of the inflated profile layout to the fields of a ProfileFragment, and later
 * releases them. bind goes through the twenty-two fields in turn: it finds the view with the
 * matching resource id under source, casts it to the field's type and assigns it. unbind sets the
 * same fields back to null. bind must run on an inflated layout before any field is read, and
 * after unbind every one of these view fields is null again.
 */
package com.selvevik.liteplus.main;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selvevik.liteplus.R;

/**
 * The type parameter lets one binder fill any subclass of the abstract ProfileFragment. The fields
 * are assigned directly, so they must stay visible to this class in the same package.
 */
public class ProfileFragment$$ViewBinder<T extends com.selvevik.liteplus.main.ProfileFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when the id is not found under
   * source, and castView reports the same description when the view does not match the field's
   * type. Each lookup is independent, so their order carries no dependency.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_profileName, "field 'tv_profileName'");
    target.tv_profileName = finder.castView(view, R.id.tv_profileName, "field 'tv_profileName'");
    view = finder.findRequiredView(source, R.id.ll_main, "field 'll_main'");
    target.ll_main = finder.castView(view, R.id.ll_main, "field 'll_main'");
    view = finder.findRequiredView(source, R.id.vp_pictureSlider, "field 'vp_pictureSlider'");
    target.vp_pictureSlider = finder.castView(view, R.id.vp_pictureSlider, "field 'vp_pictureSlider'");
    // The layout id viewPagerCountDots goes into the field dotsLayout, the container that
    // ProfileFragment fills with page-indicator dots. The description string names the field, not
    // the id.
    view = finder.findRequiredView(source, R.id.viewPagerCountDots, "field 'dotsLayout'");
    target.dotsLayout = finder.castView(view, R.id.viewPagerCountDots, "field 'dotsLayout'");
    view = finder.findRequiredView(source, R.id.tv_profile_age_auto, "field 'tv_ageAuto'");
    target.tv_ageAuto = finder.castView(view, R.id.tv_profile_age_auto, "field 'tv_ageAuto'");
    view = finder.findRequiredView(source, R.id.tv_profile_age, "field 'tv_age'");
    target.tv_age = finder.castView(view, R.id.tv_profile_age, "field 'tv_age'");
    view = finder.findRequiredView(source, R.id.tv_profile_country_auto, "field 'tv_countryAuto'");
    target.tv_countryAuto = finder.castView(view, R.id.tv_profile_country_auto, "field 'tv_countryAuto'");
    view = finder.findRequiredView(source, R.id.tv_profile_country, "field 'tv_country'");
    target.tv_country = finder.castView(view, R.id.tv_profile_country, "field 'tv_country'");
    view = finder.findRequiredView(source, R.id.tv_profile_games_won_auto, "field 'tv_gamesWonAuto'");
    target.tv_gamesWonAuto = finder.castView(view, R.id.tv_profile_games_won_auto, "field 'tv_gamesWonAuto'");
    view = finder.findRequiredView(source, R.id.tv_profile_games_won, "field 'tv_gamesWon'");
    target.tv_gamesWon = finder.castView(view, R.id.tv_profile_games_won, "field 'tv_gamesWon'");
    view = finder.findRequiredView(source, R.id.tv_profile_shout, "field 'tv_shout'");
    target.tv_shout = finder.castView(view, R.id.tv_profile_shout, "field 'tv_shout'");
    view = finder.findRequiredView(source, R.id.tv_profile_aboutAuto, "field 'tv_aboutAuto'");
    target.tv_aboutAuto = finder.castView(view, R.id.tv_profile_aboutAuto, "field 'tv_aboutAuto'");
    view = finder.findRequiredView(source, R.id.tv_profile_about, "field 'tv_about'");
    target.tv_about = finder.castView(view, R.id.tv_profile_about, "field 'tv_about'");
    view = finder.findRequiredView(source, R.id.tv_profile_likes_musicAuto, "field 'tv_musicLikesAuto'");
    target.tv_musicLikesAuto = finder.castView(view, R.id.tv_profile_likes_musicAuto, "field 'tv_musicLikesAuto'");
    view = finder.findRequiredView(source, R.id.tv_profile_likes_music, "field 'tv_musicLikes'");
    target.tv_musicLikes = finder.castView(view, R.id.tv_profile_likes_music, "field 'tv_musicLikes'");
    view = finder.findRequiredView(source, R.id.tv_profile_likes_gamesAuto, "field 'tv_gamesLikesAuto'");
    target.tv_gamesLikesAuto = finder.castView(view, R.id.tv_profile_likes_gamesAuto, "field 'tv_gamesLikesAuto'");
    view = finder.findRequiredView(source, R.id.tv_profile_likes_games, "field 'tv_gamesLikes'");
    target.tv_gamesLikes = finder.castView(view, R.id.tv_profile_likes_games, "field 'tv_gamesLikes'");
    // The four table rows (edit, send request, accept, contact) are bound here. ProfileFragment's
    // own methods never touch them; they are protected fields, so subclasses can.
    view = finder.findRequiredView(source, R.id.editProfileRow, "field 'tr_edit'");
    target.tr_edit = finder.castView(view, R.id.editProfileRow, "field 'tr_edit'");
    view = finder.findRequiredView(source, R.id.sendRequestRow, "field 'tr_request'");
    target.tr_request = finder.castView(view, R.id.sendRequestRow, "field 'tr_request'");
    view = finder.findRequiredView(source, R.id.acceptRequestRow, "field 'tr_accept'");
    target.tr_accept = finder.castView(view, R.id.acceptRequestRow, "field 'tr_accept'");
    view = finder.findRequiredView(source, R.id.contactProfileRow, "field 'tr_contact'");
    target.tr_contact = finder.castView(view, R.id.contactProfileRow, "field 'tr_contact'");
  }

  /**
   * Clears every field that bind assigned. The adapter and page listener that ProfileFragment
   * attaches to the view pager are not cleared here.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tv_profileName = null;
    target.ll_main = null;
    target.vp_pictureSlider = null;
    target.dotsLayout = null;
    target.tv_ageAuto = null;
    target.tv_age = null;
    target.tv_countryAuto = null;
    target.tv_country = null;
    target.tv_gamesWonAuto = null;
    target.tv_gamesWon = null;
    target.tv_shout = null;
    target.tv_aboutAuto = null;
    target.tv_about = null;
    target.tv_musicLikesAuto = null;
    target.tv_musicLikes = null;
    target.tv_gamesLikesAuto = null;
    target.tv_gamesLikes = null;
    target.tr_edit = null;
    target.tr_request = null;
    target.tr_accept = null;
    target.tr_contact = null;
  }
}
