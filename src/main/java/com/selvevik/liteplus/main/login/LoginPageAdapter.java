package com.selvevik.liteplus.main.login;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.selvevik.liteplus.SmartFragmentStatePagerAdapter;

/**
 * Used to display the different pages that make up the login activity/process
 * * 0: TransitionFragment
 * * 1: SocialLoginFragment
 * * 2: LoginFragment
 * * 3: RegisterFragment
 */
public class LoginPageAdapter extends SmartFragmentStatePagerAdapter<Fragment> {
    /**
     * All four pages are paged, so LoginChangeIndexEvent(2) and (3) reach LoginFragment and
     * RegisterFragment.
     */
    private static int ITEM_COUNT = 4;

    public LoginPageAdapter(FragmentManager fm){
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                return new TransitionFragment();
            case 1:
                return new SocialLoginFragment();
            case 2:
                return new LoginFragment();
            case 3:
                return new RegisterFragment();
            // Any position outside 0 to 3 falls back to the social login page.
            default:
                return new SocialLoginFragment();
        }
    }

    @Override
    public int getCount() {
        return ITEM_COUNT;
    }
}
