package com.selvevik.liteplus.modules;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Provides the Application, the root every helper in DependencyModule is built from.
 */
@Module
public class AppModule {

    Application mApplication;

    public AppModule(Application application) {
        mApplication = application;
    }

    /**
     * Singleton, so every injection point gets this same Application instance.
     */
    @Provides @Singleton
    Application providesApplication() {
        return mApplication;
    }
}
