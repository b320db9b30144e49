/*
 * Profile photo variant of the full-screen image fragment. Its factories pack either image paths
 * with a position or a single drawable id into the arguments, the image is cropped to fill the
 * view, and tapping an image loaded from a path posts an OpenSwipeGalleryEvent for that same array
 * and position.
 */
package com.selvevik.liteplus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;

public class ProfileImageFragment extends ImageContainerFragment {
    public static ProfileImageFragment newInstance(String[] imagePaths, int position) {
        Bundle bundle = new Bundle();
        bundle.putStringArray("ImagePaths", imagePaths);
        bundle.putInt("Position", position);
        ProfileImageFragment pif = new ProfileImageFragment();
        pif.setArguments(bundle);
        return pif;
    }

    /**
     * Wraps the id in a one-element array and sets no position, so the parent shows index 0.
     */
    public static ProfileImageFragment newInstance(int drawable) {
        Bundle bundle = new Bundle();
        bundle.putIntArray("Drawables", new int[]{drawable});
        ProfileImageFragment pif = new ProfileImageFragment();
        pif.setArguments(bundle);
        return pif;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after super.onCreateView, which binds iv_fullScreen; before that call the field is
        // null.
        iv_fullScreen.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return v;
    }

    @OnClick(R.id.iv_fullScreen)
    public void onImageClick() {
        // Only path-based images open the gallery; drawable and placeholder views ignore taps.
        if (hasImages) {
            EventBus.getDefault().post(new OpenSwipeGalleryEvent(imagePaths, position));
        }
    }
}
