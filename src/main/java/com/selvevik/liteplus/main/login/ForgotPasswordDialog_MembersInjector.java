/*
 * Fills the appUtils field of a ForgotPasswordDialog from a Provider of AppUtils. injectMembers
 * rejects a null dialog with a NullPointerException, while injectAppUtils assigns without that
 * check. The assert on the provider only takes effect when assertions are enabled. Each injection
 * calls get() again, so whether dialogs share one AppUtils depends on the provider's scope.
 */
package com.selvevik.liteplus.main.login;

import com.selvevik.liteplus.utils.AppUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForgotPasswordDialog_MembersInjector implements MembersInjector<ForgotPasswordDialog> {
  private final Provider<AppUtils> appUtilsProvider;

  public ForgotPasswordDialog_MembersInjector(Provider<AppUtils> appUtilsProvider) {  
    assert appUtilsProvider != null;
    this.appUtilsProvider = appUtilsProvider;
  }

  public static MembersInjector<ForgotPasswordDialog> create(Provider<AppUtils> appUtilsProvider) {  
      return new ForgotPasswordDialog_MembersInjector(appUtilsProvider);
  }

  /**
   * Called for the dialog in its onCreate through the dependency component, which sets appUtils
   * before any button click can read it.
   */
  @Override
  public void injectMembers(ForgotPasswordDialog instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.appUtils = appUtilsProvider.get();
  }

  public static void injectAppUtils(ForgotPasswordDialog instance, Provider<AppUtils> appUtilsProvider) {
      instance.appUtils = appUtilsProvider.get();
  }
}
