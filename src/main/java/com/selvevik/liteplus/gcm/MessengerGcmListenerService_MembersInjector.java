/*
 * Sets the three injected fields of a MessengerGcmListenerService from their Providers for
 * Dagger's members injection: the preferences helper, the notification helper and the app
 * utilities. create wraps the providers in an injector. injectMembers asks each provider for a
 * value on every call and assigns the fields in declaration order. Each static inject method sets
 * one field on its own.
 */
package com.selvevik.liteplus.gcm;

import com.selvevik.liteplus.utils.AppUtils;
import com.selvevik.liteplus.utils.NotificationHelper;
import com.selvevik.liteplus.utils.SharedPreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessengerGcmListenerService_MembersInjector implements MembersInjector<MessengerGcmListenerService> {
  private final Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;
  private final Provider<NotificationHelper> notificationHelperProvider;
  private final Provider<AppUtils> appUtilsProvider;

  public MessengerGcmListenerService_MembersInjector(
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider, 
      Provider<NotificationHelper> notificationHelperProvider, 
      Provider<AppUtils> appUtilsProvider) {  
    // These asserts only run when assertions are enabled; otherwise a null provider is stored and
    // fails with a NullPointerException at its get call.
    assert sharedPreferencesHelperProvider != null;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
    assert notificationHelperProvider != null;
    this.notificationHelperProvider = notificationHelperProvider;
    assert appUtilsProvider != null;
    this.appUtilsProvider = appUtilsProvider;
  }

  public static MembersInjector<MessengerGcmListenerService> create(
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider, 
      Provider<NotificationHelper> notificationHelperProvider, 
      Provider<AppUtils> appUtilsProvider) {  
      return new MessengerGcmListenerService_MembersInjector(sharedPreferencesHelperProvider, notificationHelperProvider, appUtilsProvider);
  }

  @Override
  public void injectMembers(MessengerGcmListenerService instance) {  
    // The explicit check gives a clear message; the static inject methods below have no such check
    // and fail with a plain NullPointerException on a null instance.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sharedPreferencesHelper = sharedPreferencesHelperProvider.get();
    instance.notificationHelper = notificationHelperProvider.get();
    instance.appUtils = appUtilsProvider.get();
  }

  public static void injectSharedPreferencesHelper(MessengerGcmListenerService instance, Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider) {  
    instance.sharedPreferencesHelper = sharedPreferencesHelperProvider.get();
  }

  public static void injectNotificationHelper(MessengerGcmListenerService instance, Provider<NotificationHelper> notificationHelperProvider) {  
    instance.notificationHelper = notificationHelperProvider.get();
  }

  public static void injectAppUtils(MessengerGcmListenerService instance, Provider<AppUtils> appUtilsProvider) {  
    instance.appUtils = appUtilsProvider.get();
  }
}
