/*
 * Dagger Factory for NotificationHelper that resolves a SharedPreferencesHelper and the
 * Application from its providers on each get. It passes them, in that order, to
 * DependencyModule.provideNotificationHelper. The constructor and the static create take the
 * module and both providers, and create simply forwards to the constructor.
 */
package com.selvevik.liteplus.modules;

import android.app.Application;

import com.selvevik.liteplus.utils.NotificationHelper;
import com.selvevik.liteplus.utils.SharedPreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DependencyModule_ProvideNotificationHelperFactory implements Factory<NotificationHelper> {
  private final DependencyModule module;
  private final Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;
  private final Provider<Application> applicationProvider;

  public DependencyModule_ProvideNotificationHelperFactory(
      DependencyModule module,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      Provider<Application> applicationProvider) {  
    // Null arguments are caught here only with assertions enabled; without them a missing provider
    // fails at the first get.
    assert module != null;
    this.module = module;
    assert sharedPreferencesHelperProvider != null;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public NotificationHelper get() {  
    return Preconditions.checkNotNull(
        module.provideNotificationHelper(
            sharedPreferencesHelperProvider.get(),
            applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NotificationHelper> create(
      DependencyModule module,
       Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
       Provider<Application> applicationProvider) {
    return new DependencyModule_ProvideNotificationHelperFactory(module, sharedPreferencesHelperProvider, applicationProvider);
  }
}
