/*
 * Dagger Factory for SharedPreferencesHelper, the root of the module's helper chain, since it
 * needs only the Application from its one provider. Each get calls
 * DependencyModule.providesSharedPreferencesHelper and rejects a null result with a
 * NullPointerException. Sharing one instance across the other helpers relies on the @Singleton
 * scope applied outside this class.
 */
package com.selvevik.liteplus.modules;

import android.app.Application;

import com.selvevik.liteplus.utils.SharedPreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DependencyModule_ProvidesSharedPreferencesHelperFactory implements Factory<SharedPreferencesHelper> {
  private final DependencyModule module;
  private final Provider<Application> applicationProvider;

  public DependencyModule_ProvidesSharedPreferencesHelperFactory(
      DependencyModule module,
      Provider<Application> applicationProvider) {  
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferencesHelper get() {  
    return Preconditions.checkNotNull(
        module.providesSharedPreferencesHelper(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferencesHelper> create(
      DependencyModule module,
       Provider<Application> applicationProvider) {
    return new DependencyModule_ProvidesSharedPreferencesHelperFactory(module, applicationProvider);
  }
}
