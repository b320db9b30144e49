/*
 * Fills the three @Inject fields of a MessageEvents instance from providers. The constructor only
 * stores the providers, and injectMembers later pulls one value from each and assigns it to the
 * matching field. Each static inject method sets just one field, from a provider passed in by the
 * caller. MessageEvents reads sharedPreferencesHelper and appUtils in its constructor right after
 * its component's inject call, so these fields must be set by that call.
 */
package com.selvevik.liteplus.sockets.socketEvnets;

import com.selvevik.liteplus.utils.AppUtils;
import com.selvevik.liteplus.utils.NotificationHelper;
import com.selvevik.liteplus.utils.SharedPreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageEvents_MembersInjector implements MembersInjector<MessageEvents> {
  private final Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;

  private final Provider<AppUtils> appUtilsProvider;

  private final Provider<NotificationHelper> notificationHelperProvider;

  public MessageEvents_MembersInjector(
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      Provider<AppUtils> appUtilsProvider,
      Provider<NotificationHelper> notificationHelperProvider) {
    // These asserts only run when assertions are enabled; otherwise a null provider is stored and
    // the error shows up only when get is called on it.
    assert sharedPreferencesHelperProvider != null;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
    assert appUtilsProvider != null;
    this.appUtilsProvider = appUtilsProvider;
    assert notificationHelperProvider != null;
    this.notificationHelperProvider = notificationHelperProvider;
  }

  public static MembersInjector<MessageEvents> create(
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      Provider<AppUtils> appUtilsProvider,
      Provider<NotificationHelper> notificationHelperProvider) {
    return new MessageEvents_MembersInjector(
        sharedPreferencesHelperProvider,
        appUtilsProvider,
        notificationHelperProvider);
  }

  @Override
  public void injectMembers(MessageEvents instance) {
    // A null target fails at once with a NullPointerException, before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider's get runs once per injectMembers call; whether the object is shared or fresh
    // depends on how that provider is bound.
    instance.sharedPreferencesHelper = sharedPreferencesHelperProvider.get();
    instance.appUtils = appUtilsProvider.get();
    instance.notificationHelper = notificationHelperProvider.get();
  }

  /**
   * Sets only this one field; the other two injected fields keep whatever they already held.
   */
  public static void injectSharedPreferencesHelper(
      MessageEvents instance, Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider) {
    instance.sharedPreferencesHelper = sharedPreferencesHelperProvider.get();
  }

  public static void injectAppUtils(MessageEvents instance, Provider<AppUtils> appUtilsProvider) {
    instance.appUtils = appUtilsProvider.get();
  }

  public static void injectNotificationHelper(
      MessageEvents instance, Provider<NotificationHelper> notificationHelperProvider) {
    instance.notificationHelper = notificationHelperProvider.get();
  }
}
