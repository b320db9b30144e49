package com.selvevik.liteplus.animations;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.selvevik.liteplus.R;

/**
 * Stateless helpers that start view animations from animation resources.
 */
public class AnimationHelper {
    /**
     * Performs the top-to-view slideIn animation
     *
     * @param view      the view in which the slideIn animation is performed
     * @param context   context to fetch the animation resource
     */
    public static void slideInFromTop(View view, Context context) {
        // Loads the animation anew on each call and starts it on the given view.
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_from_top));
    }

    /**
     * Performs the bottom-to-view slideIn animation
     *
     * @param view      the view in which the slideIn animation is performed
     * @param context   context to fetch the animation resource
     */
    public static void slideInFromBottom(View view, Context context) {
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_from_bottom));
    }
}
