/*
 * Full-screen image viewer that hosts a swipeable gallery fragment. onCreate inflates and binds
 * the container layout. If the launching intent carries the image paths, the start position and
 * the parent page position, it replaces the container's content with a SwipeImageContainerFragment
 * opened at that position. The socket lifecycle reporting and version check come from
 * SocketActivity.
 */
package com.selvevik.liteplus.main.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selvevik.liteplus.R;
import com.selvevik.liteplus.SwipeImageContainerFragment;
import com.selvevik.liteplus.main.SocketActivity;

@SuppressWarnings("unused")
public class ImageContainer extends SocketActivity
{
    private String  imagePaths[];
    private int     imageIndex;
    private int     parentPageIndex;

    @Bind(R.id.fl_imageContainer)
    protected FrameLayout imageContainer;

    public void setActivityName()
    {
        this.activityName = "IMAGE_CONTAINER";
    }

    @Override
    public void onCreate(Bundle savedInstance)
    {
        super.onCreate(savedInstance);
        setContentView(R.layout.chat_activity_image_container);
        ButterKnife.bind(this);

        // Set slide in/out animation
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

        Intent parentIntent = getIntent();
        if(parentIntent!=null)
        {
            Bundle extras = parentIntent.getExtras();
            // All three keys must be present. If any one is missing, the container stays empty.
            if(extras!=null && extras.containsKey("ImagePaths") && extras.containsKey("Position") && extras.containsKey("ParentPagePosition"))
            {
                imagePaths = extras.getStringArray("ImagePaths");
                imageIndex = extras.getInt("Position");
                parentPageIndex = extras.getInt("ParentPagePosition");

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // The tag lets the fragment manager find the gallery fragment again under
                // "swipe_gallery_fragment".
                ft.replace(R.id.fl_imageContainer, SwipeImageContainerFragment.newInstance(imagePaths, imageIndex), "swipe_gallery_fragment");
                ft.commit();
            }
        }
    }
}
