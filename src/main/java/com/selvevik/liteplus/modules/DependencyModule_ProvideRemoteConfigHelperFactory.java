/*
 * Dagger Factory for RemoteConfigHelper: on each get it takes the Application and a
 * SharedPreferencesHelper from its providers and calls DependencyModule.provideRemoteConfigHelper.
 * That method reads the cache expiration resource from the Application. Unlike the other factories
 * here, the parameter order puts the application first and the preferences second, and create must
 * receive them in that order.
 */
package com.selvevik.liteplus.modules;

import android.app.Application;

import com.selvevik.liteplus.utils.RemoteConfig.RemoteConfigHelper;
import com.selvevik.liteplus.utils.SharedPreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DependencyModule_ProvideRemoteConfigHelperFactory implements Factory<RemoteConfigHelper> {
  private final DependencyModule module;
  private final Provider<Application> applicationProvider;
  private final Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;

  public DependencyModule_ProvideRemoteConfigHelperFactory(
      DependencyModule module,
      Provider<Application> applicationProvider,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider) {  
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert sharedPreferencesHelperProvider != null;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
  }

  @Override
  public RemoteConfigHelper get() {  
    // A null from the module method is turned into a NullPointerException with the message below
    // rather than returned.
    return Preconditions.checkNotNull(
        module.provideRemoteConfigHelper(
            applicationProvider.get(),
            sharedPreferencesHelperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RemoteConfigHelper> create(
      DependencyModule module,
       Provider<Application> applicationProvider,
       Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider) {
    return new DependencyModule_ProvideRemoteConfigHelperFactory(module, applicationProvider, sharedPreferencesHelperProvider);
  }
}
