/*
 * Shows another user's profile from search, reusing the base profile screen but swapping its edit
 * row for a request row. newInstance wraps the user with Parceler into the arguments, together
 * with tracking names and an isRandomGame flag that onCreate reads back. Tapping the add-contact
 * layout posts an AddContactEvent on the EventBus when connected; the only difference the flag
 * makes is the tracking label.
 */
package com.selvevik.liteplus.main.search;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.selvevik.liteplus.R;
import com.selvevik.liteplus.main.ProfileFragment;
import com.selvevik.liteplus.main.search.busEvents.AddContactEvent;
import com.selvevik.liteplus.rest.JSON.User;

import org.greenrobot.eventbus.EventBus;
import org.parceler.Parcels;

public class SearchProfileFragment extends ProfileFragment {

    private boolean isRandomGame;

    private String uri;

    /**
     * A null user leaves the fragment with no arguments, so isRandomGame stays false and no user
     * is set in the arguments.
     */
    public static SearchProfileFragment newInstance(User user, boolean isRandomGame)
    {
        SearchProfileFragment searchProfileFragment = new SearchProfileFragment();

        if(user != null)
        {
            Bundle args = new Bundle();
            Parcelable wrappedUser = Parcels.wrap(user);

            args.putParcelable("User", wrappedUser);
            args.putString("screenName", "/contactSearchProfileScreen");
            args.putString("category", "contactSearchProfileActivity");
            args.putBoolean("isRandomGame", isRandomGame);
            searchProfileFragment.setArguments(args);
        }

        return searchProfileFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if(arguments != null)
        {
            isRandomGame = arguments.getBoolean("isRandomGame", false);
        }

        uri = appUtils.getDomain();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Hides the base screen's edit row and shows the request row, since this profile belongs
        // to someone else.
        tr_edit.setVisibility(View.GONE);
        tr_request.setVisibility(View.VISIBLE);
        return view;
    }

    @OnClick(R.id.layout_profile_addContact)
    public void sendRequest()
    {
        if(!appUtils.isConnected())
        {
            displayNotConnected();
        }
        else
        {
            // Only the tracking label depends on the flag; the event posted afterwards is the
            // same.
            if(isRandomGame)
            {
                eventHelper.trackEvent("addFriendClick", "profileRandomGame");
            }
            else
            {
                eventHelper.trackEvent("addFriendClick", "addFriendButton");
            }

            // user is the profile user held by the base class. Whoever subscribes to
            // AddContactEvent sends the request.
            EventBus.getDefault().post(new AddContactEvent(user));
        }
    }
}
