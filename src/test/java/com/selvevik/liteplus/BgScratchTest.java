package com.selvevik.liteplus;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.selvevik.liteplus.main.login.LoginContainer;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class BgScratchTest extends AppHost {
    @Test
    public void login() throws Exception {
        ShadowLog.stream = System.out;
        ShadowLog.setLoggable("GAv4", android.util.Log.VERBOSE);
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        org.robolectric.Shadows.shadowOf(app).declareComponentUnbindable(new android.content.ComponentName("com.google.android.gms", "com.google.android.gms.analytics.service.AnalyticsService"));
        Activity screen = launch();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.login_view_pager);
        waitFor("the social page", () -> pager.getCurrentItem() == LoginContainer.SOCIAL_LOGIN_INDEX);
        System.out.println("XX prefs " + app.getSharedPreferences(Messenger.SHARED_PREFERENCES_NAME, 0).getAll());
        long end = System.currentTimeMillis() + 6000;
        while (System.currentTimeMillis() < end) { idle(); Thread.sleep(100); }
        System.out.println("XX text " + visibleText(screen));
        System.out.println("XX banner " + screen.findViewById(R.id.av_bottomBanner).isShown());
    }
}
