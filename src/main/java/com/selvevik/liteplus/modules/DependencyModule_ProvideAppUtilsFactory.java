/*
 * Dagger Factory for AppUtils: get fetches a SharedPreferencesHelper, a NotificationHelper and the
 * Application from its three providers and hands them to DependencyModule.provideAppUtils. Getting
 * the NotificationHelper needs its own preferences and application dependencies, so one get can
 * trigger construction further down the chain. Nothing is cached here, so each get returns a new
 * AppUtils unless a scoping provider wraps this factory.
 */
package com.selvevik.liteplus.modules;

import android.app.Application;

import com.selvevik.liteplus.utils.AppUtils;
import com.selvevik.liteplus.utils.NotificationHelper;
import com.selvevik.liteplus.utils.SharedPreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DependencyModule_ProvideAppUtilsFactory implements Factory<AppUtils> {
  private final DependencyModule module;
  private final Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;
  private final Provider<NotificationHelper> notificationHelperProvider;
  private final Provider<Application> applicationProvider;

  public DependencyModule_ProvideAppUtilsFactory(
      DependencyModule module,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      Provider<NotificationHelper> notificationHelperProvider,
      Provider<Application> applicationProvider) {  
    // Like the checks below, this runs only with assertions enabled; a null argument otherwise
    // passes through silently.
    assert module != null;
    this.module = module;
    assert sharedPreferencesHelperProvider != null;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
    assert notificationHelperProvider != null;
    this.notificationHelperProvider = notificationHelperProvider;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AppUtils get() {  
    // If provideAppUtils returns null, checkNotNull throws a NullPointerException carrying the
    // message below instead of handing null to the caller.
    return Preconditions.checkNotNull(
        module.provideAppUtils(
            sharedPreferencesHelperProvider.get(),
            notificationHelperProvider.get(),
            applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppUtils> create(
      DependencyModule module,
       Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
       Provider<NotificationHelper> notificationHelperProvider,
       Provider<Application> applicationProvider) {
    return new DependencyModule_ProvideAppUtilsFactory(module, sharedPreferencesHelperProvider, notificationHelperProvider, applicationProvider);
  }
}
