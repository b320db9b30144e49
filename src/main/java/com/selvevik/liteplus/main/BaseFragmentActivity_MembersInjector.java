/*
 * Dagger members injector that fills the five @Inject fields of BaseFragmentActivity, one Provider
 * per field. A call to injectMembers assigns every field in a fixed order and asks each provider
 * once per call. Whether two activities share an instance therefore depends on how each provider
 * is scoped. The static injectX methods set a single field each. Fields are written directly,
 * which works because they are protected and this class shares their package.
 */
package com.selvevik.liteplus.main;

import com.selvevik.liteplus.ads.AdMobHelper;
import com.selvevik.liteplus.utils.AppUtils;
import com.selvevik.liteplus.utils.NotificationHelper;
import com.selvevik.liteplus.utils.RemoteConfig.RemoteConfigHelper;
import com.selvevik.liteplus.utils.SharedPreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragmentActivity_MembersInjector implements MembersInjector<BaseFragmentActivity> {
  private final Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;
  private final Provider<AdMobHelper> adMobHelperProvider;
  private final Provider<AppUtils> appUtilsProvider;
  private final Provider<NotificationHelper> notificationHelperProvider;
  private final Provider<RemoteConfigHelper> remoteConfigHelperProvider;

  public BaseFragmentActivity_MembersInjector(Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider, Provider<AdMobHelper> adMobHelperProvider, Provider<AppUtils> appUtilsProvider, Provider<NotificationHelper> notificationHelperProvider, Provider<RemoteConfigHelper> remoteConfigHelperProvider) {  
    // These asserts run only with Java assertions enabled; otherwise a null provider fails later,
    // at its first get call.
    assert sharedPreferencesHelperProvider != null;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
    assert adMobHelperProvider != null;
    this.adMobHelperProvider = adMobHelperProvider;
    assert appUtilsProvider != null;
    this.appUtilsProvider = appUtilsProvider;
    assert notificationHelperProvider != null;
    this.notificationHelperProvider = notificationHelperProvider;
    assert remoteConfigHelperProvider != null;
    this.remoteConfigHelperProvider = remoteConfigHelperProvider;
  }

  /**
   * Static factory equivalent to the constructor, typed as the MembersInjector interface.
   */
  public static MembersInjector<BaseFragmentActivity> create(Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider, Provider<AdMobHelper> adMobHelperProvider, Provider<AppUtils> appUtilsProvider, Provider<NotificationHelper> notificationHelperProvider, Provider<RemoteConfigHelper> remoteConfigHelperProvider) {  
      return new BaseFragmentActivity_MembersInjector(sharedPreferencesHelperProvider, adMobHelperProvider, appUtilsProvider, notificationHelperProvider, remoteConfigHelperProvider);
  }

  @Override
  public void injectMembers(BaseFragmentActivity instance) {
    // A null target is rejected before any field is touched, rather than failing partway through
    // the assignments.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }

    instance.sharedPreferencesHelper = sharedPreferencesHelperProvider.get();

    instance.adMobHelper = adMobHelperProvider.get();

    instance.appUtils = appUtilsProvider.get();

    instance.notificationHelper = notificationHelperProvider.get();

    instance.remoteConfigHelper = remoteConfigHelperProvider.get();

  }

  /**
   * Each call asks the provider again, so calling it twice may replace the field with a different
   * instance.
   */
  public static void injectSharedPreferencesHelper(BaseFragmentActivity instance, Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider) {
    instance.sharedPreferencesHelper = sharedPreferencesHelperProvider.get();
  }

  public static void injectAdMobHelper(BaseFragmentActivity instance, Provider<AdMobHelper> adMobHelperProvider) {
    instance.adMobHelper = adMobHelperProvider.get();
  }

  public static void injectAppUtils(BaseFragmentActivity instance, Provider<AppUtils> appUtilsProvider) {
    instance.appUtils = appUtilsProvider.get();
  }

  public static void injectNotificationHelper(BaseFragmentActivity instance, Provider<NotificationHelper> notificationHelperProvider) {
    instance.notificationHelper = notificationHelperProvider.get();
  }

  public static void injectRemoteConfigHelper(BaseFragmentActivity instance, Provider<RemoteConfigHelper> remoteConfigHelperProvider) {
    instance.remoteConfigHelper = remoteConfigHelperProvider.get();
  }
}
