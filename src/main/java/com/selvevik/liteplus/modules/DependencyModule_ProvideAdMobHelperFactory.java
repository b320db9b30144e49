/*
 * Dagger Factory that produces an AdMobHelper by pulling a SharedPreferencesHelper, AppUtils and
 * Application from its providers and passing them to DependencyModule.provideAdMobHelper. The
 * providers are resolved only when get runs, and each call builds a fresh helper. Reuse under the
 * module's @Singleton scope depends on whatever provider wraps this factory. It can be built
 * directly or through the static create, which takes the same arguments in the same order.
 */
package com.selvevik.liteplus.modules;

import android.app.Application;

import com.selvevik.liteplus.ads.AdMobHelper;
import com.selvevik.liteplus.utils.AppUtils;
import com.selvevik.liteplus.utils.SharedPreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DependencyModule_ProvideAdMobHelperFactory implements Factory<AdMobHelper> {
  private final DependencyModule module;
  private final Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;
  private final Provider<AppUtils> appUtilsProvider;
  private final Provider<Application> applicationProvider;

  public DependencyModule_ProvideAdMobHelperFactory(
      DependencyModule module,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      Provider<AppUtils> appUtilsProvider,
      Provider<Application> applicationProvider) {  
    // These null checks run only when the JVM has assertions enabled; otherwise a null provider
    // surfaces later as a NullPointerException inside get.
    assert module != null;
    this.module = module;
    assert sharedPreferencesHelperProvider != null;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
    assert appUtilsProvider != null;
    this.appUtilsProvider = appUtilsProvider;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AdMobHelper get() {  
    return Preconditions.checkNotNull(
        module.provideAdMobHelper(
            sharedPreferencesHelperProvider.get(),
            appUtilsProvider.get(),
            applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AdMobHelper> create(
      DependencyModule module,
       Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
       Provider<AppUtils> appUtilsProvider,
       Provider<Application> applicationProvider) {
    return new DependencyModule_ProvideAdMobHelperFactory(module, sharedPreferencesHelperProvider, appUtilsProvider, applicationProvider);
  }
}
