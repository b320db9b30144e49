/*
 * Fills StickerAdapter's sharedPreferencesHelper field from a Provider, either through an instance
 * made by create and then injectMembers, or through the static injectSharedPreferencesHelper. Each
 * call asks the provider afresh, so whether adapters share one helper depends on that provider.
 */
package com.selvevik.liteplus.main.chat;

import com.selvevik.liteplus.utils.SharedPreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StickerAdapter_MembersInjector implements MembersInjector<StickerAdapter> {
  private final Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;
  
  public StickerAdapter_MembersInjector(Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider)
  {
    // Evaluated only when the JVM runs with assertions enabled.
    assert (sharedPreferencesHelperProvider != null);
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
  }
  
  public static MembersInjector<StickerAdapter> create(Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider)
  {
    return new StickerAdapter_MembersInjector(sharedPreferencesHelperProvider);
  }
  
  @Override
  public void injectMembers(StickerAdapter instance)
  {
    // A null adapter fails here with this message; the static injectSharedPreferencesHelper has no
    // such guard and fails on the field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sharedPreferencesHelper = this.sharedPreferencesHelperProvider.get();
  }
  
  public static void injectSharedPreferencesHelper(StickerAdapter instance, Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider)
  {
    instance.sharedPreferencesHelper = sharedPreferencesHelperProvider.get();
  }
}
