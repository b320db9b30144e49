package com.selvevik.liteplus.main.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvevik.liteplus.R;
import com.selvevik.liteplus.main.BaseFragment;

/**
 * Splash page of the login pager (page 0): shows the app's logo and name while the remote config
 * loads. BaseFragment's delayed remote fetch ends in a RemoteConfigLoadedEvent, on which
 * LoginContainer moves on to the social login page.
 */
public class TransitionFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Has no logic of its own. The move to the next page is driven by the event described
        // above.
        return inflater.inflate(R.layout.login_fragment_transition, container, false);
    }
}
