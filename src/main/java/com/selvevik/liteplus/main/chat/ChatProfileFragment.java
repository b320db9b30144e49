/*
 * Shows another user's profile with chat and play actions in place of edit controls. newInstance
 * wraps the user with Parceler into the arguments. onCreate then resolves the shared chatroom id
 * from the local database, and onResume uses that id to choose active or idle icons from stored
 * preferences. Taps on the action rows post a ContactProfileActionEvent on EventBus, with true for
 * chat and false for play, and record a tracking event.
 */
package com.selvevik.liteplus.main.chat;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.selvevik.liteplus.R;
import com.selvevik.liteplus.main.ProfileFragment;
import com.selvevik.liteplus.main.chat.busEvents.ContactProfileActionEvent;
import com.selvevik.liteplus.persistance.SimpleCrudHelper;
import com.selvevik.liteplus.persistance.entities.ChatroomMember;
import com.selvevik.liteplus.persistance.entities.Contact;
import com.selvevik.liteplus.persistance.entities.UserAccount;
import com.selvevik.liteplus.rest.JSON.User;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.parceler.Parcels;

@SuppressWarnings("unused")
public class ChatProfileFragment extends ProfileFragment
{
    /**
     * Id of the chatroom shared with the shown user. It stays null when no contact or membership
     * is found, and the preference lookups then receive null.
     */
    private String    chatroomID;

    @Bind(R.id.iv_action_chat)  protected ImageView iv_action_chat;
    @Bind(R.id.iv_action_play)  protected ImageView iv_action_play;

    /**
     * With a null user no arguments bundle is set at all, so screenName and category are absent as
     * well.
     */
    public static ChatProfileFragment newInstance(User user)
    {
        ChatProfileFragment profileFragment = new ChatProfileFragment();

        if(user!=null)
        {
            Bundle arguments = new Bundle();
            Parcelable wrappedUser = Parcels.wrap(user);
            arguments.putParcelable("User", wrappedUser);
            arguments.putString("screenName", "/contactProfileScreen");
            arguments.putString("category", "contactProfileActivity");
            profileFragment.setArguments(arguments);
        }
        return profileFragment;
    }

    public void onCreate(Bundle savedInstance)
    {
        super.onCreate(savedInstance);

        try
        {
            if(user!=null)
            {
                // Finds the signed-in account by its uid column, then that account's contact entry
                // for the profile's user.
                UserAccount userAccount = SimpleCrudHelper.getByColumn(UserAccount.class, "uid", sharedPreferencesHelper.getUserID());

                // Get chatroom id
                Contact contact = userAccount.getContact(user.getUid());
                if(contact!=null)
                {
                    List<ChatroomMember> chatroomMembers = contact.getChatroomMembers();
                    // If the contact has several memberships, only the first chatroom id is taken.
                    if(chatroomMembers.size()>0)
                        chatroomID = chatroomMembers.get(0).getChatroom_id();
                }
            }
        }
        catch(Exception e)
        {
            // Any failure in the lookup is only logged. chatroomID stays null and the fragment
            // still opens.
            e.printStackTrace();
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Runs after super has inflated the layout. It swaps the edit row for the contact row.
        tr_edit.setVisibility(View.GONE);
        tr_contact.setVisibility(View.VISIBLE);
        return v;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Re-read on every resume, so icon state that changed while the screen was hidden shows on
        // return.
        setChatIconActive(sharedPreferencesHelper.getChatroomChatActive(chatroomID));

        setGameIconActive(sharedPreferencesHelper.getChatroomGameActive(chatroomID));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @OnClick(R.id.layout_profile_play)
    public void playLayoutOnClick()
    {
        EventBus.getDefault().post(new ContactProfileActionEvent(false));
        eventHelper.trackEvent("clickPlay","playButton");
    }

    @OnClick(R.id.layout_profile_chat)
    public void chatLayoutOnClick()
    {
         EventBus.getDefault().post(new ContactProfileActionEvent(true));
        eventHelper.trackEvent("clickChat","chatButton");
    }

    /**
     * Posts to the UI thread, so it can be called from any thread. getActivity() must be non-null,
     * meaning the fragment is attached, both when this is called and when the runnable runs.
     */
    public void setChatIconActive(final boolean active)
    {
        getActivity().runOnUiThread(new Runnable()
        {
            public void run()
            {
                if(active)
                    iv_action_chat.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_chat_active));
                else
                    iv_action_chat.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_chat_blue));
            }
        });
    }

    public void setGameIconActive(final boolean active)
    {
        getActivity().runOnUiThread(new Runnable()
        {
            public void run()
            {
                if(active)
                    iv_action_play.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_controller_active));
                else
                    iv_action_play.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_controller_blue));
            }
        });
    }

    public void hideToolbar()
    {
        toolbar.setVisibility(View.GONE);
    }

    public Toolbar getToolbar()
    {
        return toolbar;
    }
}
