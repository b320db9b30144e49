package com.selvevik.liteplus;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * FragmentStatePagerAdapter that remembers the fragment instantiated for each position, so the
 * host can reach the page fragments through {@link #getRegisteredFragment(int)}.
 */
public abstract class SmartFragmentStatePagerAdapter<T extends Fragment> extends FragmentStatePagerAdapter {

    /**
     * Holds only the fragments currently instantiated, keyed by pager position.
     */
    private SparseArray<T> registeredFragments = new SparseArray<>();

    public SmartFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object instantiateItem(ViewGroup container, int position) {
        // Unchecked cast: the subclass's getItem must return a T.
        T fragment = (T) super.instantiateItem(container, position);
        // Records whatever instance super returns, new or reused.
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Dropped first, so lookups stop returning this page once it is torn down.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Null when the page at this position is not instantiated (yet, or any more).
     */
    public T getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }
}
