/*
 * Hands Dagger the Application held by an AppModule. Each get call asks providesApplication and
 * rejects a null result; create builds the factory.
 */
package com.selvevik.liteplus.modules;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for the Application held by AppModule.
 */
public final class AppModule_ProvidesApplicationFactory implements Factory<Application> {
  private final AppModule module;

  public AppModule_ProvidesApplicationFactory(AppModule module) {  
    // The assert only runs when assertions are enabled, so a null module may get past here and
    // fail on the first get.
    assert module != null;
    this.module = module;
  }

  @Override
  public Application get() {  
    // checkNotNull throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        module.providesApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Application> create(AppModule module) {
    return new AppModule_ProvidesApplicationFactory(module);
  }
}
