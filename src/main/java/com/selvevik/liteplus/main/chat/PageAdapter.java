package com.selvevik.liteplus.main.chat;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.selvevik.liteplus.SmartFragmentStatePagerAdapter;

/**
 * Pages of the chat screen:
 * * 0: ChatProfileFragment
 * * 1: ChatFragment
 * * 2: TicTacToeFragment_normal
 */
public class PageAdapter extends SmartFragmentStatePagerAdapter<Fragment> {
    /**
     * Must match the number of pages getItem builds.
     */
    private static int ITEM_COUNT = 3;

    /**
     * Read only inside getItem, so the contact and chatroom are looked up as each page is built.
     */
    private ChatContainer chatContainer;

    public PageAdapter(FragmentManager fm, ChatContainer chatContainer){
        super(fm);
        this.chatContainer = chatContainer;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                return ChatProfileFragment.newInstance(chatContainer.getContactUser());
            case 2:
                // A chat opened right after its chatroom was created has no chatroomID extra;
                // waitForChatroom takes it from the stored membership, since the game page leaves
                // the chat when it gets none.
                return TicTacToeFragment_normal.newInstance(chatContainer.waitForChatroom(), chatContainer.getContactID());
            case 1:
            // Page 1 and any out-of-range position both get a ChatFragment.
            default:
                return new ChatFragment();
        }
    }

    @Override
    public int getCount() {
        return ITEM_COUNT;
    }
}
