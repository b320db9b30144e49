/*
 * Sets the single injectable field of a GetUserMeTask from a SharedPreferencesHelper provider.
 * injectMembers calls get() on the provider once per instance and writes the result into the
 * field. The static injectSharedPreferencesHelper does the same with a provider passed in as an
 * argument.
 */
package com.selvevik.liteplus.sockets.socketTasks;

import com.selvevik.liteplus.utils.SharedPreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GetUserMeTask_MembersInjector implements MembersInjector<GetUserMeTask> {
  private final Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;

  public GetUserMeTask_MembersInjector(Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider) {  
    // The assert runs only with JVM assertions enabled, so a null provider is otherwise stored as
    // it is.
    assert sharedPreferencesHelperProvider != null;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
  }

  public static MembersInjector<GetUserMeTask> create(Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider) {  
    return new GetUserMeTask_MembersInjector(sharedPreferencesHelperProvider);
  }

  @Override
  public void injectMembers(GetUserMeTask instance) {  
    // A null task fails here, before the provider is read.
    if (instance == null) {      
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sharedPreferencesHelper = sharedPreferencesHelperProvider.get();
  }

  public static void injectSharedPreferencesHelper(
      GetUserMeTask instance, Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider) {    instance.sharedPreferencesHelper = sharedPreferencesHelperProvider.get();
  }
}
