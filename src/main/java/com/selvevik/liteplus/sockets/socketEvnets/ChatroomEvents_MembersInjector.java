/*
 * Fills the sharedPreferencesHelper field of a ChatroomEvents instance from a Provider, calling
 * get() on each injection.
 */
package com.selvevik.liteplus.sockets.socketEvnets;

import com.selvevik.liteplus.utils.SharedPreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatroomEvents_MembersInjector implements MembersInjector<ChatroomEvents> {
  private final Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;

  public ChatroomEvents_MembersInjector(
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider) {
    // The assert runs only when Java assertions are enabled.
    assert sharedPreferencesHelperProvider != null;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
  }

  public static MembersInjector<ChatroomEvents> create(
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider) {
    return new ChatroomEvents_MembersInjector(sharedPreferencesHelperProvider);
  }

  @Override
  public void injectMembers(ChatroomEvents instance) {
    // A null instance throws NullPointerException with a message; the static helper below performs
    // no such check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sharedPreferencesHelper = sharedPreferencesHelperProvider.get();
  }

  /**
   * Performs the same assignment as injectMembers, for a caller that holds both the instance and
   * the provider.
   */
  public static void injectSharedPreferencesHelper(
      ChatroomEvents instance, Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider) {
    instance.sharedPreferencesHelper = sharedPreferencesHelperProvider.get();
  }
}
