package com.selvevik.liteplus;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Full-screen gallery: swipes through the given image paths, one ImageContainerFragment per page,
 * opening at the given position. The host activity handles back.
 */
public class SwipeImageContainerFragment extends Fragment {

    /**
     * Stays null when no arguments were set, and the adapter then shows no pages.
     */
    private String[] imagePaths;
    private int position;

    public static SwipeImageContainerFragment newInstance(String[] imagePaths, int position) {
        Bundle bundle = new Bundle();
        // These keys must match the ones read in onCreate.
        bundle.putStringArray("ImagePaths", imagePaths);
        bundle.putInt("Position", position);
        SwipeImageContainerFragment fragment = new SwipeImageContainerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments survive recreation, so reading them here restores the paths and the start
        // page.
        Bundle bundle = getArguments();
        if (bundle != null) {
            imagePaths = bundle.getStringArray("ImagePaths");
            position = bundle.getInt("Position");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_swipe_image_container, container, false);
        ViewPager vp_gallery = (ViewPager) view.findViewById(R.id.vp_swipeGallery);
        // Pages are children of this fragment, so they go when the gallery is replaced.
        vp_gallery.setAdapter(new GalleryPagerAdapter(getChildFragmentManager()));
        // Set after the adapter is attached, since the pager ignores the selection while it has no
        // adapter.
        vp_gallery.setCurrentItem(position);
        return view;
    }

    /**
     * An inner class, not static, so it reads the outer imagePaths on each call.
     */
    private class GalleryPagerAdapter extends FragmentStatePagerAdapter {

        public GalleryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets the whole path list plus its own index, as ImageContainerFragment
            // expects.
            Bundle bundle = new Bundle();
            bundle.putStringArray("ImagePaths", imagePaths);
            bundle.putInt("Position", position);
            ImageContainerFragment fragment = new ImageContainerFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // Null paths give an empty pager instead of a crash.
            return imagePaths == null ? 0 : imagePaths.length;
        }
    }
}
