/*
 * Fills the two injectable fields of a StandardEvents object from providers held since
 * construction. The create factory and the constructor take both providers, and injectMembers then
 * reads each provider once per call and writes the result straight into the instance's fields. The
 * two static inject methods set just one field each from a provider passed in, without needing an
 * injector object.
 */
package com.selvevik.liteplus.sockets.socketEvnets;

import com.selvevik.liteplus.utils.AppUtils;
import com.selvevik.liteplus.utils.SharedPreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StandardEvents_MembersInjector implements MembersInjector<StandardEvents> {
  private final Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;

  private final Provider<AppUtils> appUtilsProvider;

  public StandardEvents_MembersInjector(Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider, Provider<AppUtils> appUtilsProvider) {  
    // The assert checks run only when the JVM has assertions enabled, so with them off a null
    // provider is stored and fails later at get().
    assert sharedPreferencesHelperProvider != null;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;  
    assert appUtilsProvider != null;
    this.appUtilsProvider = appUtilsProvider;
  }

  public static MembersInjector<StandardEvents> create(Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider, Provider<AppUtils> appUtilsProvider) {  
    return new StandardEvents_MembersInjector(sharedPreferencesHelperProvider, appUtilsProvider);
  }

  @Override
  public void injectMembers(StandardEvents instance) {  
    // A null instance fails here with an explicit message, before any provider is touched.
    if (instance == null) {      
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sharedPreferencesHelper = sharedPreferencesHelperProvider.get();
    instance.appUtils = appUtilsProvider.get();
  }

  public static void injectSharedPreferencesHelper(
      StandardEvents instance, Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider) {    instance.sharedPreferencesHelper = sharedPreferencesHelperProvider.get();
  }

  public static void injectAppUtils(StandardEvents instance, Provider<AppUtils> appUtilsProvider) {    instance.appUtils = appUtilsProvider.get();
  }
}
