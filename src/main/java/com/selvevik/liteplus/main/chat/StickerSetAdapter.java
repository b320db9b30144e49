package com.selvevik.liteplus.main.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selvevik.liteplus.Messenger;
import com.selvevik.liteplus.main.chat.busEvents.StickerEvent;
import com.selvevik.liteplus.utils.SharedPreferencesHelper;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * Adapter showing the stickers of one sticker set.
 */
public class StickerSetAdapter extends BaseAdapter {
    private Context context;
    private Object[][] stickersIDs;
    private boolean isLocked;
    private String userID;
    private String title;

    @Inject
    SharedPreferencesHelper sharedPreferencesHelper;

    /**
     * Constructor for a adapter representing a set of stickers.
     *
     * @param stickersIDs Pairs of drawable resource ID and sticker URL.
     */
    public StickerSetAdapter(Messenger application, Object[][] stickersIDs, boolean isLocked, String _userID, String _title) {
        // Expects rows of {Integer resource ID, String URL}; getView casts each element and fails
        // on any other shape.
        this.stickersIDs = stickersIDs;
        this.isLocked = isLocked;
        userID = _userID;
        title = _title;
        this.context = application.getApplicationContext();
        application.getDependencyComponent().inject(this);
    }

    /**
     * Get number of stickers in this set.
     *
     * @return number of stickers in this set.
     */
    public int getCount() {
        // A null set behaves as empty, though getView still dereferences the array directly.
        return stickersIDs == null ? 0 : stickersIDs.length;
    }

    /**
     * Get sticker at index.
     *
     * @param position Index.
     * @return Resource ID and URL of the sticker at index.
     */
    public Object getItem(int position) {
        return stickersIDs == null ? null : stickersIDs[position];
    }

    /**
     * Item ids are not used.
     *
     * @param position Index.
     * @return Always 0.
     */
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Returns View to show sticker at index.
     *
     * @param position    Index
     * @param convertView Current view
     * @param parent      Parent of view
     * @return View displaying sticker at index.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new ImageView is built every call and convertView is ignored, so views are never
        // reused.
        final ImageView imageView = new ImageView(context);
        imageView.setImageResource((Integer) stickersIDs[position][0]);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The URL rides on the tag so the click handler reads it back from the view.
        imageView.setTag(stickersIDs[position][1]);
        final Integer imageResID = (Integer) stickersIDs[position][0];
        imageView.setOnClickListener(new View.OnClickListener() {
            /**
             * Posts the sticker's URL and resource string on the event bus
             * when a view is clicked.
             *
             * @param v View to get Sticker from.
             */
            public void onClick(View v) {
                // The event carries the URL and the string resolved from the drawable resource ID.
                EventBus.getDefault().post(new StickerEvent((String) imageView.getTag(),
                        context.getResources().getString(imageResID)));
            }
        });
        // Once the set is found paid, isLocked stays false for the rest of this adapter's life; a
        // locked set is rechecked on every view until then.
        isLocked = isLocked && !sharedPreferencesHelper.getHasPaidStickerSet(userID, title);
        // Disabling the view keeps locked stickers from posting click events.
        imageView.setEnabled(!isLocked);
        return imageView;
    }
}
