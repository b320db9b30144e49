/*
 * Fills SocketService's two @Inject fields from providers. injectMembers sets both fields and
 * rejects a null service, and the two static methods each set one field.
 */
package com.selvevik.liteplus.sockets;

import com.selvevik.liteplus.utils.AppUtils;
import com.selvevik.liteplus.utils.SharedPreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SocketService_MembersInjector implements MembersInjector<SocketService> {
  private final Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;

  private final Provider<AppUtils> appUtilsProvider;

  public SocketService_MembersInjector(Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider, Provider<AppUtils> appUtilsProvider) {
    // These asserts run only when JVM assertions are enabled. Otherwise a null provider is
    // accepted here and fails later, at injection time.
    assert sharedPreferencesHelperProvider != null;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
    assert appUtilsProvider != null;
    this.appUtilsProvider = appUtilsProvider;
  }

  public static MembersInjector<SocketService> create(Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider, Provider<AppUtils> appUtilsProvider) {
    return new SocketService_MembersInjector(sharedPreferencesHelperProvider, appUtilsProvider);
  }

  @Override
  public void injectMembers(SocketService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call takes a value from its provider, so whether the service shares an instance with
    // other classes depends on that provider's scope.
    instance.sharedPreferencesHelper = sharedPreferencesHelperProvider.get();
    instance.appUtils = appUtilsProvider.get();
  }

  public static void injectSharedPreferencesHelper(SocketService instance, Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider) {
    instance.sharedPreferencesHelper = sharedPreferencesHelperProvider.get();
  }

  public static void injectAppUtils(SocketService instance, Provider<AppUtils> appUtilsProvider) {
    instance.appUtils = appUtilsProvider.get();
  }
}
