/*
 * Fills the sharedPreferencesHelper field of a GcmRegistrationIntentService from a Provider for
 * Dagger's members injection. create wraps the provider in an injector. injectMembers rejects a
 * null instance and asks the provider for a value on each call. The static
 * injectSharedPreferencesHelper sets the same field without the null check.
 */
package com.selvevik.liteplus.gcm;

import com.selvevik.liteplus.utils.SharedPreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GcmRegistrationIntentService_MembersInjector implements MembersInjector<GcmRegistrationIntentService> {
  private final Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;

  public GcmRegistrationIntentService_MembersInjector(
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider) {  
    // The assert only runs when assertions are enabled; otherwise a null provider is stored and
    // fails with a NullPointerException when injectMembers calls get.
    assert sharedPreferencesHelperProvider != null;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
  }

  public static MembersInjector<GcmRegistrationIntentService> create(
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider) {  
      return new GcmRegistrationIntentService_MembersInjector(sharedPreferencesHelperProvider);
  }

  @Override
  public void injectMembers(GcmRegistrationIntentService instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sharedPreferencesHelper = sharedPreferencesHelperProvider.get();
  }

  public static void injectSharedPreferencesHelper(GcmRegistrationIntentService instance, Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider) {  
    instance.sharedPreferencesHelper = sharedPreferencesHelperProvider.get();
  }
}
