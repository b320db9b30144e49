/*
 * Sets the single @Inject field of SettingsEvents, sharedPreferencesHelper, from a provider.
 * injectMembers uses the provider stored at construction, while the static method uses a provider
 * passed in by the caller.
 */
package com.selvevik.liteplus.sockets.socketEvnets;

import com.selvevik.liteplus.utils.SharedPreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsEvents_MembersInjector implements MembersInjector<SettingsEvents> {
  private final Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;

  public SettingsEvents_MembersInjector(
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider) {
    assert sharedPreferencesHelperProvider != null;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
  }

  public static MembersInjector<SettingsEvents> create(
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider) {
    return new SettingsEvents_MembersInjector(sharedPreferencesHelperProvider);
  }

  @Override
  public void injectMembers(SettingsEvents instance) {
    // A null target fails at once with a NullPointerException instead of failing on the field
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // SettingsEvents reads this field in its constructor to load the user ID, so it must be set
    // during the component's inject call.
    instance.sharedPreferencesHelper = sharedPreferencesHelperProvider.get();
  }

  public static void injectSharedPreferencesHelper(
      SettingsEvents instance, Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider) {
    instance.sharedPreferencesHelper = sharedPreferencesHelperProvider.get();
  }
}
