/*
 * Supplies the pages of a sticker picker: four fixed sticker sets, each a table pairing a drawable
 * resource ID with a sticker URL, one page per entry in TITLES. getItem builds a StickerSetBase
 * from the matching table and title for the requested page. It passes false as the third argument
 * for the first two sets and, for the last two, the negation of what the injected preferences
 * helper reports about this user having paid for that set. The helper is injected in the
 * constructor, so it is set before the pager can ask for a page. getCount and getPageTitle both
 * read TITLES, while getItem's switch has to be kept in step with that array by hand.
 */
package com.selvevik.liteplus.main.chat;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selvevik.liteplus.Messenger;
import com.selvevik.liteplus.R;
import com.selvevik.liteplus.utils.SharedPreferencesHelper;

import javax.inject.Inject;

public class StickerAdapter extends FragmentPagerAdapter {

    /**
     * Set once in the constructor and passed, together with a set title, to getHasPaidStickerSet
     * for pages 2 and 3.
     */
    private String userID;
    /**
     * Each row is {drawable resource ID, sticker URL}. StickerSetAdapter casts column 0 to Integer
     * and reads column 1 back as a String, so changing the order or types of a row breaks drawing
     * and clicking that sticker. This set has 15 rows and is shown on page 0.
     */
    private final Object[][] stickers1 = {
            {R.drawable.sticker_emoticon1_cash, "http://stickers.example/sticker/emoticons1/cash.png"},
            {R.drawable.sticker_emoticon1_closed_mouth, "http://stickers.example/sticker/emoticons1/closed-mouth.png"},
            {R.drawable.sticker_emoticon1_cry, "http://stickers.example/sticker/emoticons1/cry.png"},
            {R.drawable.sticker_emoticon1_devil, "http://stickers.example/sticker/emoticons1/devil.png"},
            {R.drawable.sticker_emoticon1_inlove, "http://stickers.example/sticker/emoticons1/inlove.png"},
            {R.drawable.sticker_emoticon1_kissed, "http://stickers.example/sticker/emoticons1/kissed.png"},
            {R.drawable.sticker_emoticon1_lol, "http://stickers.example/sticker/emoticons1/lol.png"},
            {R.drawable.sticker_emoticon1_oneeye, "http://stickers.example/sticker/emoticons1/oneeye.png"},
            {R.drawable.sticker_emoticon1_saint, "http://stickers.example/sticker/emoticons1/saint.png"},
            {R.drawable.sticker_emoticon1_scared, "http://stickers.example/sticker/emoticons1/scared.png"},
            {R.drawable.sticker_emoticon1_sick, "http://stickers.example/sticker/emoticons1/sick.png"},
            {R.drawable.sticker_emoticon1_sing, "http://stickers.example/sticker/emoticons1/sing.png"},
            {R.drawable.sticker_emoticon1_smile_tongue, "http://stickers.example/sticker/emoticons1/smile-tongue.png"},
            {R.drawable.sticker_emoticon1_worried, "http://stickers.example/sticker/emoticons1/worried.png"},
            {R.drawable.sticker_emoticon1_yaaay, "http://stickers.example/sticker/emoticons1/yaaay.png"}};

    /**
     * Same row layout as stickers1, 16 rows, shown on page 1 and never passed a true third
     * argument.
     */
    private final Object[][] stickers2 = {
            {R.drawable.sticker_emoticon2_bandit, "http://stickers.example/sticker/emoticons2/bandit.png"},
            {R.drawable.sticker_emoticon2_bandit_cowboy, "http://stickers.example/sticker/emoticons2/bandit-cowboy.png"},
            {R.drawable.sticker_emoticon2_bomb, "http://stickers.example/sticker/emoticons2/bomb.png"},
            {R.drawable.sticker_emoticon2_clown, "http://stickers.example/sticker/emoticons2/clown.png"},
            {R.drawable.sticker_emoticon2_crazy, "http://stickers.example/sticker/emoticons2/crazy.png"},
            {R.drawable.sticker_emoticon2_eat, "http://stickers.example/sticker/emoticons2/eat.png"},
            {R.drawable.sticker_emoticon2_guerila, "http://stickers.example/sticker/emoticons2/guerila.png"},
            {R.drawable.sticker_emoticon2_help, "http://stickers.example/sticker/emoticons2/help.png"},
            {R.drawable.sticker_emoticon2_hi_scared, "http://stickers.example/sticker/emoticons2/hi-scared.png"},
            {R.drawable.sticker_emoticon2_irish_patrick, "http://stickers.example/sticker/emoticons2/irish-patrick.png"},
            {R.drawable.sticker_emoticon2_mars, "http://stickers.example/sticker/emoticons2/mars.png"},
            {R.drawable.sticker_emoticon2_pirate, "http://stickers.example/sticker/emoticons2/pirate.png"},
            {R.drawable.sticker_emoticon2_santa, "http://stickers.example/sticker/emoticons2/santa.png"},
            {R.drawable.sticker_emoticon2_shout, "http://stickers.example/sticker/emoticons2/shout.png"},
            {R.drawable.sticker_emoticon2_space_devil, "http://stickers.example/sticker/emoticons2/space-devil.png"},
            {R.drawable.sticker_emoticon2_whaaat, "http://stickers.example/sticker/emoticons2/whaaat.png"}};

    /**
     * Shown on page 2 (19 rows); its third argument depends on the paid lookup for TITLES[2].
     */
    private final Object[][] stickersUnicorns = {
            {R.drawable.sticker_unicorn_baloon, "http://stickers.example/sticker/unicorns/baloon.png"},
            {R.drawable.sticker_unicorn_bath, "http://stickers.example/sticker/unicorns/bath.png"},
            {R.drawable.sticker_unicorn_bike, "http://stickers.example/sticker/unicorns/bike.png"},
            {R.drawable.sticker_unicorn_coctail, "http://stickers.example/sticker/unicorns/coctail.png"},
            {R.drawable.sticker_unicorn_cry, "http://stickers.example/sticker/unicorns/cry.png"},
            {R.drawable.sticker_unicorn_flower, "http://stickers.example/sticker/unicorns/flower.png"},
            {R.drawable.sticker_unicorn_gift, "http://stickers.example/sticker/unicorns/gift.png"},
            {R.drawable.sticker_unicorn_icecream, "http://stickers.example/sticker/unicorns/icecream.png"},
            {R.drawable.sticker_unicorn_late, "http://stickers.example/sticker/unicorns/late.png"},
            {R.drawable.sticker_unicorn_music, "http://stickers.example/sticker/unicorns/music.png"},
            {R.drawable.sticker_unicorn_party, "http://stickers.example/sticker/unicorns/party.png"},
            {R.drawable.sticker_unicorn_relax, "http://stickers.example/sticker/unicorns/relax.png"},
            {R.drawable.sticker_unicorn_relax1, "http://stickers.example/sticker/unicorns/relax1.png"},
            {R.drawable.sticker_unicorn_scared, "http://stickers.example/sticker/unicorns/scared.png"},
            {R.drawable.sticker_unicorn_skate, "http://stickers.example/sticker/unicorns/skate.png"},
            {R.drawable.sticker_unicorn_sleep, "http://stickers.example/sticker/unicorns/sleep.png"},
            {R.drawable.sticker_unicorn_star, "http://stickers.example/sticker/unicorns/star.png"},
            {R.drawable.sticker_unicorn_strong, "http://stickers.example/sticker/unicorns/strong.png"},
            {R.drawable.sticker_unicorn_tired, "http://stickers.example/sticker/unicorns/tired.png"}};

    /**
     * Shown on page 3 (16 rows); its third argument depends on the paid lookup for TITLES[3].
     */
    private final Object[][] stickersMice = {
            {R.drawable.sticker_mice_angel, "http://stickers.example/sticker/mice/angel.png"},
            {R.drawable.sticker_mice_angel1, "http://stickers.example/sticker/mice/angel1.png"},
            {R.drawable.sticker_mice_angry, "http://stickers.example/sticker/mice/angry.png"},
            {R.drawable.sticker_mice_content, "http://stickers.example/sticker/mice/content.png"},
            {R.drawable.sticker_mice_content1, "http://stickers.example/sticker/mice/content1.png"},
            {R.drawable.sticker_mice_happy, "http://stickers.example/sticker/mice/happy.png"},
            {R.drawable.sticker_mice_hihi, "http://stickers.example/sticker/mice/hihi.png"},
            {R.drawable.sticker_mice_inlove, "http://stickers.example/sticker/mice/inlove.png"},
            {R.drawable.sticker_mice_lol, "http://stickers.example/sticker/mice/lol.png"},
            {R.drawable.sticker_mice_scared, "http://stickers.example/sticker/mice/scared.png"},
            {R.drawable.sticker_mice_sleepy, "http://stickers.example/sticker/mice/sleepy.png"},
            {R.drawable.sticker_mice_smile, "http://stickers.example/sticker/mice/smile.png"},
            {R.drawable.sticker_mice_suprised, "http://stickers.example/sticker/mice/suprised.png"},
            {R.drawable.sticker_mice_wave, "http://stickers.example/sticker/mice/wave.png"},
            {R.drawable.sticker_mice_whitesmile, "http://stickers.example/sticker/mice/whitesmile.png"},
            {R.drawable.sticker_mice_yes, "http://stickers.example/sticker/mice/yes.png"}};

    /**
     * Index i is the label of page i and, for pages 2 and 3, the set name handed to
     * getHasPaidStickerSet, so renaming a title changes what that lookup is asked for. The array
     * length is the page count: adding a fifth title without a new case in getItem makes page 4
     * show stickers1 through the default branch.
     */
    public static final String[] TITLES = {"Emoty 1", "Goofy mix 42", "Adventurous Steve", "Larry the Mouse"};

    /**
     * Assigned by the dependency component during the constructor and null before that; getItem
     * reads it only for indices 2 and 3.
     */
    @Inject
    SharedPreferencesHelper sharedPreferencesHelper;

    public StickerAdapter(String _userID, Messenger application, FragmentManager fm) {
        super(fm);
        userID = _userID;
        // Injection runs inside the constructor, so sharedPreferencesHelper is set before the
        // pager can call getItem.
        application.getDependencyComponent().inject(this);
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment for the position exists yet in the
     * FragmentManager, so the paid state for a page is read when its fragment is first created,
     * not each time the page is shown again.
     */
    @Override
    public Fragment getItem(int index) {
        StickerSetBase result;
        // Example: index 2 for a user with no paid record gives a third argument of true; once the
        // helper reports TITLES[2] paid for userID, a newly built page gets false.
        switch (index) {
            case 0:
                result = StickerSetBase.newInstance(stickers1, TITLES[0], false);
                break;
            case 1:
                result = StickerSetBase.newInstance(stickers2, TITLES[1], false);
                break;
            case 2:
                result = StickerSetBase.newInstance(stickersUnicorns, TITLES[2],
                        !sharedPreferencesHelper.getHasPaidStickerSet(userID, TITLES[2]));
                break;
            case 3:
                result = StickerSetBase.newInstance(stickersMice, TITLES[3],
                        !sharedPreferencesHelper.getHasPaidStickerSet(userID, TITLES[3]));
                break;
            // Any index outside 0 to 3 falls back to the first set and its title instead of
            // failing.
            default:
                result = StickerSetBase.newInstance(stickers1, TITLES[0], false);
        }
        return result;
    }

    @Override
    public int getCount() {
        // Always 4 with the current TITLES, matching cases 0 to 3 in getItem.
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // No bounds check: a position outside 0 to 3 throws ArrayIndexOutOfBoundsException,
        // whereas getItem falls back to the first set.
        return TITLES[position];
    }
}
