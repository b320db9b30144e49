/*
 * Supplies the three home pages and their titles to the home ViewPager. Positions are matched
 * against HomeContainer's index constants, so the page order follows those constants. Any position
 * that matches none of them gets HomeFragment and the home title.
 */
package com.selvevik.liteplus.main.home;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.selvevik.liteplus.R;
import com.selvevik.liteplus.SmartFragmentStatePagerAdapter;

/**
 * Pages of the home screen, titled in its PagerTabStrip:
 * * 0: ContactsFragment
 * * 1: HomeFragment
 * * 2: SettingsFragment
 */
public class HomePageAdapter extends SmartFragmentStatePagerAdapter<Fragment> {
    /**
     * Should equal the number of distinct pages; a larger value would show extra HomeFragment
     * pages through the default branch.
     */
    private static int ITEM_COUNT = 3;

    /**
     * Used only to resolve the title strings.
     */
    private Context context;

    public HomePageAdapter(FragmentManager fm, Context context){
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position){
            case HomeContainer.CONTACTS_INDEX:
                // getItem builds a new fragment each time it is called; FragmentStatePagerAdapter
                // calls it only when it holds no fragment for that position.
                return new ContactsFragment();
            case HomeContainer.SETTINGS_INDEX:
                return new SettingsFragment();
            case HomeContainer.HOME_INDEX:
            default:
                return new HomeFragment();
        }
    }

    @Override
    public int getCount() {
        return ITEM_COUNT;
    }

    /**
     * This switch mirrors the one in getItem, and the two must change together, or a title would
     * label the wrong page.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position){
            case HomeContainer.CONTACTS_INDEX:
                return context.getString(R.string.home_titleContacts);
            case HomeContainer.SETTINGS_INDEX:
                return context.getString(R.string.home_titleSettings);
            case HomeContainer.HOME_INDEX:
            default:
                return context.getString(R.string.home_titleHome);
        }
    }
}
