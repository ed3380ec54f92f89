/*
 * Builds a PlayerDb for the object graph. get pulls the Application from its provider, hands it to
 * the module's provideDb method and refuses a null return.
 */
package com.android.jzbplayer.di;

import android.app.Application;

import com.android.jzbplayer.db.PlayerDb;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideDbFactory implements Factory<PlayerDb> {
  private final AppModule module;

  /**
   * Read on each get rather than at construction, so the Application only has to be resolvable
   * when a database is actually requested.
   */
  private final Provider<Application> appProvider;

  public AppModule_ProvideDbFactory(AppModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public PlayerDb get() {
    return provideInstance(module, appProvider);
  }

  public static PlayerDb provideInstance(AppModule module, Provider<Application> appProvider) {
    return proxyProvideDb(module, appProvider.get());
  }

  public static AppModule_ProvideDbFactory create(AppModule module,
      Provider<Application> appProvider) {
    return new AppModule_ProvideDbFactory(module, appProvider);
  }

  /**
   * Usable directly when the Application is already in hand. A null from provideDb raises
   * NullPointerException carrying the message, so dependents never receive a null database.
   */
  public static PlayerDb proxyProvideDb(AppModule instance, Application app) {
    return Preconditions.checkNotNull(
        instance.provideDb(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
