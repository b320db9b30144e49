/*
 * Dagger module that builds the app's helper objects from the Application, each marked @Singleton
 * so a component reuses one instance. The dependencies form a chain: the preferences helper feeds
 * NotificationHelper, and both feed AppUtils. AppUtils plus the preferences helper then feed
 * AdMobHelper. RemoteConfigHelper takes the preferences helper plus a cache expiration read from
 * resources.
 */
package com.selvevik.liteplus.modules;

import android.app.Application;
import android.content.Context;

import com.selvevik.liteplus.R;
import com.selvevik.liteplus.ads.AdMobHelper;
import com.selvevik.liteplus.utils.AppUtils;
import com.selvevik.liteplus.utils.NotificationHelper;
import com.selvevik.liteplus.utils.RemoteConfig.RemoteConfigHelper;
import com.selvevik.liteplus.utils.SharedPreferencesHelper;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class DependencyModule {

    @Provides @Singleton
    SharedPreferencesHelper providesSharedPreferencesHelper(Application application) {
        // Every helper that asks for SharedPreferencesHelper shares this one wrapper over the
        // private "UserData" preferences file, so they all read and write the same stored values.
        return new SharedPreferencesHelper(application.getSharedPreferences("UserData", Context.MODE_PRIVATE));
    }

    @Provides @Singleton
    NotificationHelper provideNotificationHelper(SharedPreferencesHelper sharedPreferencesHelper, Application application) {
        return new NotificationHelper(sharedPreferencesHelper, application.getApplicationContext());
    }

    @Provides @Singleton
    AppUtils provideAppUtils(SharedPreferencesHelper sharedPreferencesHelper, NotificationHelper notificationHelper, Application application) {
        return new AppUtils(sharedPreferencesHelper, notificationHelper, application.getApplicationContext());
    }

    @Provides @Singleton
    AdMobHelper provideAdMobHelper(SharedPreferencesHelper sharedPreferencesHelper, AppUtils appUtils, Application application) {
        return new AdMobHelper(sharedPreferencesHelper, appUtils, application.getApplicationContext());
    }

    @Provides @Singleton
    RemoteConfigHelper provideRemoteConfigHelper(Application application, SharedPreferencesHelper sharedPreferencesHelper) {
        // The expiration comes from the integer resource cache_expiration, so it is changed in
        // resources rather than here.
        return new RemoteConfigHelper(application.getResources().getInteger(R.integer.cache_expiration), sharedPreferencesHelper);
    }
}
