/*
 * Shows a user's profile passed in as a parcelled User argument. onCreate unwraps the user and the
 * tracking settings. onCreateView inflates and binds the layout, collects up to four picture paths
 * into a swipeable pager with one indicator dot per page, and then fills the text views from the
 * profile. The user field is set in onCreate and read during view creation, so onCreate must have
 * found a "User" argument before the view is built.
 */
package com.selvevik.liteplus.main;

import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.selvevik.liteplus.ImageContainerFragment;
import com.selvevik.liteplus.ProfileImageFragment;
import com.selvevik.liteplus.R;
import com.selvevik.liteplus.rest.JSON.Profile;
import com.selvevik.liteplus.rest.JSON.User;

import java.util.ArrayList;

import org.parceler.Parcels;

/**
 * Abstract base for profile screens. It fills the shared layout, and its protected bound views are
 * open to subclasses.
 */
public abstract class ProfileFragment extends BaseFragment
{

    /**
     * Localized gender labels, loaded from string resources in onCreateView. They are null before
     * the view is created.
     */
    public String GENDER_MALE;
    public String GENDER_FEMALE;
    protected User user;

    /**
     * One bullet TextView per pager page, sized to dotsCount. Both are rebuilt by
     * setUiPageViewController and read by the page-scroll listener.
     */
    protected TextView[] dots;
    protected int dotsCount;
    protected ScreenSlidePagerAdapter pagerAdapter;

    @Bind(R.id.toolbar)
    protected Toolbar toolbar;

    @Bind(R.id.tv_profileName)
    protected TextView tv_profileName;

    @Bind(R.id.ll_main)
    protected LinearLayout ll_main;

    @Bind(R.id.vp_pictureSlider)
    protected ViewPager vp_pictureSlider;

    @Bind(R.id.viewPagerCountDots)
    protected LinearLayout dotsLayout;

    @Bind(R.id.tv_profile_age_auto)
    protected TextView tv_ageAuto;

    @Bind(R.id.tv_profile_age)
    protected TextView tv_age;

    @Bind(R.id.tv_profile_country_auto)
    protected TextView tv_countryAuto;

    @Bind(R.id.tv_profile_country)
    protected TextView tv_country;

    @Bind(R.id.tv_profile_games_won_auto)
    protected TextView tv_gamesWonAuto;

    @Bind(R.id.tv_profile_games_won)
    protected TextView tv_gamesWon;

    @Bind(R.id.tv_profile_shout)
    protected TextView tv_shout;

    @Bind(R.id.tv_profile_aboutAuto)
    protected TextView tv_aboutAuto;

    @Bind(R.id.tv_profile_about)
    protected TextView tv_about;

    @Bind(R.id.tv_profile_likes_musicAuto)
    protected TextView tv_musicLikesAuto;

    @Bind(R.id.tv_profile_likes_music)
    protected TextView tv_musicLikes;

    @Bind(R.id.tv_profile_likes_gamesAuto)
    protected TextView tv_gamesLikesAuto;

    @Bind(R.id.tv_profile_likes_games)
    protected TextView tv_gamesLikes;

    @Bind(R.id.editProfileRow)
    protected TableRow tr_edit;

    @Bind(R.id.sendRequestRow)
    protected TableRow tr_request;

    @Bind(R.id.acceptRequestRow)
    protected TableRow tr_accept;

    @Bind(R.id.contactProfileRow)
    protected TableRow tr_contact;

    /**
     * Check if a user image is available in the object and put it in a list of file paths
     *
     * @return a list of available images
     */
    @NonNull
    private String[] checkAvailablePictures()
    {
        // Paths are added in a fixed order: profile picture, then other pictures 1 to 3, skipping
        // any that are null or empty. For example, if only the profile picture and other picture 2
        // are set, the result has length 2 and the second page shows picture 2. A null user or
        // profile gives an empty array.
        ArrayList<String> imagePaths = new ArrayList<>();

        if (user != null)
        {
            Profile profile = user.getProfile();
            if (profile != null)
            {
                if (profile.getProfilePicture() != null && !profile.getProfilePicture().isEmpty())
                {
                    imagePaths.add(profile.getProfilePicture());
                }
                if (profile.getOtherPicture1() != null && !profile.getOtherPicture1().isEmpty())
                {
                    imagePaths.add(profile.getOtherPicture1());
                }
                if (profile.getOtherPicture2() != null && !profile.getOtherPicture2().isEmpty())
                {
                    imagePaths.add(profile.getOtherPicture2());
                }
                if (profile.getOtherPicture3() != null && !profile.getOtherPicture3().isEmpty())
                {
                    imagePaths.add(profile.getOtherPicture3());
                }
            }
        }

        return imagePaths.toArray(new String[imagePaths.size()]);
    }

    /**
     * Adds one dot per page of the picture slider to the dots layout
     * and highlights the first one.
     *
     **/
    private void setUiPageViewController()
    {

        // The dot count follows the adapter's page count, which equals the number of picture
        // paths. It is appended to dotsLayout, so calling this twice on the same layout would add
        // a second row of dots.
        dotsCount = pagerAdapter.getCount();
        dots = new TextView[dotsCount];

        for (int i = 0; i < dotsCount; i++)
        {
            dots[i] = new TextView(getActivity());
            // The HTML entity renders as a bullet character.
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(40);
            dots[i].setTextColor(getResources().getColor(android.R.color.white));
            dotsLayout.addView(dots[i]);
        }

        // With no pictures there are no dots, so index 0 must not be touched.
        if (dotsCount > 0)
        {
            dots[0].setTextColor(getResources().getColor(R.color.profile_actionbar_title));
        }
    }

    /**
     * Arguments are read before super.onCreate, so the base class's onCreate already sees
     * screenName, category and shouldTrack.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Bundle bundle = getArguments();

        if (bundle != null)
        {
            // The user travels as a Parceler-wrapped parcelable under the key "User" and is
            // unwrapped back into the model object here.
            user = Parcels.unwrap(bundle.getParcelable("User"));
            this.screenName = bundle.getString("screenName", "");
            this.category = bundle.getString("category", "");

            // Tracking is switched on only when both screenName and category are non-empty.
            // Missing keys default to "", which leaves it off.
            if (!this.screenName.isEmpty() && !this.category.isEmpty())
            {
                this.shouldTrack = true;
            }
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        ButterKnife.bind(this, view);

        // The adapter is built from the pictures available right now, so its page count is fixed
        // for this view.
        pagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager(), checkAvailablePictures());

        vp_pictureSlider.setAdapter(pagerAdapter);
        // The dots must be created after the adapter is set, because their number comes from
        // pagerAdapter.getCount().
        setUiPageViewController();

        vp_pictureSlider.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                // All dots go back to white, then the dot for position is highlighted. ViewPager
                // reports position as the leftmost visible page, so during a drag the highlight
                // stays on the current page until the next one fully takes over.
                for (int i = 0; i < dotsCount; i++)
                {
                    dots[i].setTextColor(getResources().getColor(android.R.color.white));
                }
                if (dotsCount > 0)
                {
                    dots[position].setTextColor(getResources().getColor(R.color.profile_actionbar_title));
                }
            }

            @Override
            public void onPageSelected(int position)
            {

            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });
        // A resource id of 0 removes the pager's background, so the placeholder background shows
        // only when there are no pictures.
        if (dotsCount > 0)
        {
            vp_pictureSlider.setBackgroundResource(0);
        }

        GENDER_MALE = getString(R.string.gender_male);
        GENDER_FEMALE = getString(R.string.gender_female);

        // The labels are read from the freshly inflated layout and get ": " appended. For example,
        // "Age" becomes "Age: ". Each inflation starts from the layout text, so the suffix is
        // added once per view.
        tv_ageAuto.setText(tv_ageAuto.getText() + ": ");
        tv_countryAuto.setText(tv_countryAuto.getText() + ": ");
        tv_gamesWonAuto.setText(tv_gamesWonAuto.getText() + ": ");

        setupUI(view);
        return view;
    }

    /**
     * The home item triggers back navigation, and the result of super is still returned rather
     * than true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            getActivity().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupUI(View view)
    {
        toolbar.setNavigationIcon(R.drawable.ic_profile_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getActivity().onBackPressed();
            }
        });

        // setupUI dereferences user and its profile without checks, so both must be non-null here.
        // Age and games won fall back to 0 and the shout falls back to "" when those parts are
        // missing.
        Profile profile = user.getProfile();

        tv_profileName.setText(user.getDisplayname());
        tv_age.setText(String.valueOf((profile.getAge() != null) ? profile.getAge().getValue() : 0));
        tv_country.setText(profile.getLocation());
        tv_gamesWon.setText(String.valueOf((profile.getGames() != null) ? profile.getGames().getWon() : 0));
        tv_shout.setText((profile.getShout() != null) ? profile.getShout() : "");

        String about = (profile.getAbout() != null) ? profile.getAbout() : "";
        // The about label is made visible only when there is text. An empty or null about leaves
        // the label in its layout state.
        if (!about.isEmpty())
        {
            tv_aboutAuto.setVisibility(View.VISIBLE);
            tv_about.setText(about);
        }

        // Music and game likes are each converted to a string, and their label and value become
        // visible only when that string is non-empty. No likes object means neither section is
        // shown.
        if (profile.getLikes() != null)
        {
            String musicLikes;
            musicLikes = profile.getLikes().getValue().musicToString();

            if (!musicLikes.isEmpty())
            {
                tv_musicLikesAuto.setVisibility(View.VISIBLE);
                tv_musicLikes.setText(musicLikes);
                tv_musicLikes.setVisibility(View.VISIBLE);
            }

            String gamesLikes;
            gamesLikes = profile.getLikes().getValue().gamesToString();

            if (!gamesLikes.isEmpty())
            {
                tv_gamesLikesAuto.setVisibility(View.VISIBLE);
                tv_gamesLikes.setText(gamesLikes);
                tv_gamesLikes.setVisibility(View.VISIBLE);
            }
        }

        correctFontSize(view);
    }

    /**
     * Loads the image at url into iv through Glide, using the activity as context. A null or empty
     * url leaves the view unchanged.
     */
    private void displayImage(ImageView iv, String url)
    {
        if (url != null && !url.isEmpty())
        {
            Glide
                    .with(getActivity())
                    .load(url)
                    .into(iv);
        }
    }

    /**
     * Picks text sizes from the display width in pixels. Widths up to 500 get label size 11 and
     * value size 12. Widths from 501 to 800 get 12 and 13. Wider screens keep the layout sizes.
     * Games-won uses the value size for its label. For example, a 720-pixel width selects the
     * middle tier.
     */
    private void correctFontSize(View view)
    {

        // The display's full size is read into a Point, so the tier depends on pixels, not
        // density-independent units.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int displayWidth = size.x;
        int displayHeight = size.y;

        TextView autoGamesWon;
        TextView autoAge;
        TextView autoCountry;
        if (displayWidth <= 500)
        {
            autoGamesWon = (TextView) view.findViewById(R.id.tv_profile_games_won_auto);
            autoGamesWon.setTextSize(12);
            autoAge = (TextView) view.findViewById(R.id.tv_profile_age_auto);
            autoAge.setTextSize(11);
            tv_age.setTextSize(12);
            autoCountry = (TextView) view.findViewById(R.id.tv_profile_country_auto);
            autoCountry.setTextSize(11);
            tv_country.setTextSize(12);
        }
        else if (displayWidth <= 800)
        {
            autoGamesWon = (TextView) view.findViewById(R.id.tv_profile_games_won_auto);
            autoGamesWon.setTextSize(13);
            autoAge = (TextView) view.findViewById(R.id.tv_profile_age_auto);
            autoAge.setTextSize(12);
            tv_age.setTextSize(13);
            autoCountry = (TextView) view.findViewById(R.id.tv_profile_country_auto);
            autoCountry.setTextSize(12);
            tv_country.setTextSize(13);
        }

    }

    /**
     * Serves one page per picture path, creating fragments on demand. Its state adapter can drop
     * off-screen pages and rebuild them later.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter
    {
        String[] imagePaths;

        public ScreenSlidePagerAdapter(FragmentManager fm, String[] imagePaths)
        {
            super(fm);
            this.imagePaths = imagePaths;
        }

        @Override
        public Fragment getItem(int position)
        {
            Fragment returnFragment;

            // This branch applies only when there are no paths at position 0. getCount returns the
            // array length, so with an empty array the pager asks for no pages at all.
            if (position == 0 && imagePaths.length == 0)
            {
                //no images so display basic profile
                returnFragment = new ImageContainerFragment();
            }
            else
            {
                // Each page gets the whole path array plus its own index.
                returnFragment = ProfileImageFragment.newInstance(imagePaths, position);
            }
            return returnFragment;
        }

        @Override
        public int getCount()
        {
            //gets set on creation based on available user images.
            return imagePaths.length;
        }
    }
}
