package com.selvevik.liteplus.main.chat;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvevik.liteplus.Messenger;
import com.selvevik.liteplus.R;
import com.selvevik.liteplus.main.BaseFragment;

/**
 * Sticker panel shown in the chat's emoticon frame: one page per sticker set of StickerAdapter,
 * titled in a tab strip.
 */
public class StickersFragment extends BaseFragment {

    /**
     * The activity is attached while the view is created, so getActivity is non-null here. The
     * helper is inherited from BaseFragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_fragment_stickers, container, false);
        ViewPager vp_stickers = (ViewPager) view.findViewById(R.id.vp_stickers);
        // The sets are children of this fragment, so they go when the panel is replaced.
        vp_stickers.setAdapter(new StickerAdapter(sharedPreferencesHelper.getUserID(), (Messenger) getActivity().getApplication(), getChildFragmentManager()));
        return view;
    }
}
