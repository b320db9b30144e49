/*
 * Sets the three injected fields of GameEvents from their Providers, calling get() once for each
 * field. injectMembers fills all three at once, while each static helper fills a single field from
 * the Provider passed in. GameEvents calls injection in its constructor before reading appUtils,
 * so injectMembers must set appUtils for that read to succeed.
 */
package com.selvevik.liteplus.sockets.socketEvnets;

import com.selvevik.liteplus.utils.AppUtils;
import com.selvevik.liteplus.utils.NotificationHelper;
import com.selvevik.liteplus.utils.SharedPreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GameEvents_MembersInjector implements MembersInjector<GameEvents> {
  private final Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;
  private final Provider<NotificationHelper> notificationHelperProvider;
  private final Provider<AppUtils> appUtilsProvider;

  public GameEvents_MembersInjector(
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      Provider<NotificationHelper> notificationHelperProvider,
      Provider<AppUtils> appUtilsProvider) {
    // These asserts act only when Java assertions are enabled; otherwise a null provider is stored
    // and fails later at get().
    assert sharedPreferencesHelperProvider != null;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
    assert notificationHelperProvider != null;
    this.notificationHelperProvider = notificationHelperProvider;
    assert appUtilsProvider != null;
    this.appUtilsProvider = appUtilsProvider;
  }

  public static MembersInjector<GameEvents> create(
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      Provider<NotificationHelper> notificationHelperProvider,
      Provider<AppUtils> appUtilsProvider) {
    return new GameEvents_MembersInjector(
        sharedPreferencesHelperProvider, notificationHelperProvider, appUtilsProvider);
  }

  @Override
  public void injectMembers(GameEvents instance) {
    // A null target is rejected with an explicit message instead of failing at the first field
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are package-private, so this class in the same package can assign them directly.
    instance.sharedPreferencesHelper = sharedPreferencesHelperProvider.get();
    instance.notificationHelper = notificationHelperProvider.get();
    instance.appUtils = appUtilsProvider.get();
  }

  /**
   * Each single-field helper sets just one field and leaves the other two unchanged.
   */
  public static void injectSharedPreferencesHelper(
      GameEvents instance, Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider) {
    instance.sharedPreferencesHelper = sharedPreferencesHelperProvider.get();
  }

  public static void injectNotificationHelper(
      GameEvents instance, Provider<NotificationHelper> notificationHelperProvider) {
    instance.notificationHelper = notificationHelperProvider.get();
  }

  public static void injectAppUtils(GameEvents instance, Provider<AppUtils> appUtilsProvider) {
    instance.appUtils = appUtilsProvider.get();
  }
}
