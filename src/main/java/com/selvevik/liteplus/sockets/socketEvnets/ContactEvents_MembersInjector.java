/*
 * Fills the three @Inject fields of ContactEvents from Dagger providers, one provider per field.
 * injectMembers sets all three at once, create builds the injector, and each static inject method
 * sets a single field. The fields are package-private, which is why this class must be in the same
 * package as ContactEvents.
 */
package com.selvevik.liteplus.sockets.socketEvnets;

import com.selvevik.liteplus.utils.AppUtils;
import com.selvevik.liteplus.utils.NotificationHelper;
import com.selvevik.liteplus.utils.SharedPreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactEvents_MembersInjector implements MembersInjector<ContactEvents> {
  private final Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;
  private final Provider<AppUtils> appUtilsProvider;
  private final Provider<NotificationHelper> notificationHelperProvider;

  public ContactEvents_MembersInjector(
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      Provider<AppUtils> appUtilsProvider,
      Provider<NotificationHelper> notificationHelperProvider) {
    // These asserts only run when assertions are enabled; otherwise a null provider is kept and
    // fails later, when injectMembers calls get on it.
    assert sharedPreferencesHelperProvider != null;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
    assert appUtilsProvider != null;
    this.appUtilsProvider = appUtilsProvider;
    assert notificationHelperProvider != null;
    this.notificationHelperProvider = notificationHelperProvider;
  }

  public static MembersInjector<ContactEvents> create(
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      Provider<AppUtils> appUtilsProvider,
      Provider<NotificationHelper> notificationHelperProvider) {
    return new ContactEvents_MembersInjector(
        sharedPreferencesHelperProvider, appUtilsProvider, notificationHelperProvider);
  }

  @Override
  public void injectMembers(ContactEvents instance) {
    // A null instance fails with a message here rather than with a bare NullPointerException on
    // the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is asked once per injection; whether repeated injections share an instance
    // depends on how the binding is scoped.
    instance.sharedPreferencesHelper = sharedPreferencesHelperProvider.get();
    instance.appUtils = appUtilsProvider.get();
    instance.notificationHelper = notificationHelperProvider.get();
  }

  public static void injectSharedPreferencesHelper(
      ContactEvents instance,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider) {
    instance.sharedPreferencesHelper = sharedPreferencesHelperProvider.get();
  }

  public static void injectAppUtils(ContactEvents instance, Provider<AppUtils> appUtilsProvider) {
    instance.appUtils = appUtilsProvider.get();
  }

  public static void injectNotificationHelper(
      ContactEvents instance,
      Provider<NotificationHelper> notificationHelperProvider) {
    instance.notificationHelper = notificationHelperProvider.get();
  }
}
