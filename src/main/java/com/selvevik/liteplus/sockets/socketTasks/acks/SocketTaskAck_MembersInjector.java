/*
 * Sets the two injected helper fields of a SocketTaskAck from Dagger providers. injectMembers,
 * reached through the dependency component, fills both fields at once, while each static method
 * sets one field from the provider it is given.
 */
package com.selvevik.liteplus.sockets.socketTasks.acks;

import com.selvevik.liteplus.utils.NotificationHelper;
import com.selvevik.liteplus.utils.SharedPreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SocketTaskAck_MembersInjector implements MembersInjector<SocketTaskAck> {
  private final Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;
  private final Provider<NotificationHelper> notificationHelperProvider;

  public SocketTaskAck_MembersInjector(
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      Provider<NotificationHelper> notificationHelperProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails later at get().
    assert sharedPreferencesHelperProvider != null;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
    assert notificationHelperProvider != null;
    this.notificationHelperProvider = notificationHelperProvider;
  }

  public static MembersInjector<SocketTaskAck> create(
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      Provider<NotificationHelper> notificationHelperProvider) {
    return new SocketTaskAck_MembersInjector(sharedPreferencesHelperProvider, notificationHelperProvider);
  }

  @Override
  public void injectMembers(SocketTaskAck instance) {
    // A null instance is rejected with an explicit NullPointerException before any field is
    // written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() again, so whether two acks share a helper instance depends on the
    // provider's scope.
    instance.sharedPreferencesHelper = sharedPreferencesHelperProvider.get();
    instance.notificationHelper = notificationHelperProvider.get();
  }

  public static void injectSharedPreferencesHelper(
      SocketTaskAck instance, Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider) {
    instance.sharedPreferencesHelper = sharedPreferencesHelperProvider.get();
  }

  public static void injectNotificationHelper(
      SocketTaskAck instance, Provider<NotificationHelper> notificationHelperProvider) {
    instance.notificationHelper = notificationHelperProvider.get();
  }
}
