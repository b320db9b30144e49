/*
 * Shows one image full-screen, picked by index from either an array of image paths or an array of
 * drawable resource ids passed in the fragment arguments. onCreate reads the arguments, then
 * onCreateView binds the ImageView and loads the chosen item with Glide, falling back to a
 * placeholder image when neither source fits. The hasImages and hasDrawables flags record which
 * source was used, for subclasses to read afterwards.
 */
package com.selvevik.liteplus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.selvevik.liteplus.main.BaseFragment;

public class ImageContainerFragment extends BaseFragment {
    @Bind(R.id.iv_fullScreen)
    protected ImageView iv_fullScreen;

    /**
     * Stays 0 when no "Position" argument is given, as with a single-drawable bundle.
     */
    protected int position = 0;
    protected String[] imagePaths;
    protected boolean hasImages;
    protected boolean hasDrawables;
    protected int[] drawables;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Paths take precedence: if both keys are present, drawables is left null.
        if (bundle != null && bundle.containsKey("ImagePaths")) {
            imagePaths = bundle.getStringArray("ImagePaths");

        } else if (bundle != null && bundle.containsKey("Drawables")) {
            drawables = bundle.getIntArray("Drawables");
        }
        if (bundle != null && bundle.containsKey("Position")) {
            position = bundle.getInt("Position");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle inState) {
        View v = inflater.inflate(R.layout.fragment_full_screen_image, container, false);
        ButterKnife.bind(this, v);
        // An unusable index falls through each branch. For example, position 3 with two paths
        // skips to drawables, and then to the bare placeholder if that check also fails.
        if (imagePaths != null && imagePaths.length > position && imagePaths[position] != null && !imagePaths[position].isEmpty()) {
            hasImages = true;
            Glide.with(getActivity())
                    .load(imagePaths[position]).placeholder(R.drawable.nophoto).into(iv_fullScreen);
        }else if (drawables != null && drawables.length > position && drawables[position] >= 0) {
            hasDrawables = true;
            Glide.with(getActivity())
                    .load(drawables[position]).placeholder(R.drawable.nophoto).into(iv_fullScreen);
        }
        else {
            Glide.with(getActivity())
                    .load(R.drawable.nophoto).into(iv_fullScreen);
        }
        return v;
    }
}
