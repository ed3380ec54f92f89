/*
 * Supplies a DiscoveryCategoryDao. Each get first resolves a PlayerDb from the provider and then
 * calls the module's provideDiscoveryCategory with it. If resolving the database fails, the module
 * method is never reached.
 */
package com.android.jzbplayer.di;

import com.android.jzbplayer.db.DiscoveryCategoryDao;
import com.android.jzbplayer.db.PlayerDb;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideDiscoveryCategoryFactory implements Factory<DiscoveryCategoryDao> {
  private final AppModule module;

  /**
   * Held as a Provider rather than a PlayerDb, so the database is looked up at get time and not
   * when the factory is created.
   */
  private final Provider<PlayerDb> dbProvider;

  public AppModule_ProvideDiscoveryCategoryFactory(AppModule module,
      Provider<PlayerDb> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public DiscoveryCategoryDao get() {
    return provideInstance(module, dbProvider);
  }

  public static DiscoveryCategoryDao provideInstance(AppModule module,
      Provider<PlayerDb> dbProvider) {
    return proxyProvideDiscoveryCategory(module, dbProvider.get());
  }

  public static AppModule_ProvideDiscoveryCategoryFactory create(AppModule module,
      Provider<PlayerDb> dbProvider) {
    return new AppModule_ProvideDiscoveryCategoryFactory(module, dbProvider);
  }

  /**
   * Static path for callers that already have the database. checkNotNull turns a null from the
   * module into a NullPointerException with the given message.
   */
  public static DiscoveryCategoryDao proxyProvideDiscoveryCategory(AppModule instance,
      PlayerDb db) {
    return Preconditions.checkNotNull(
        instance.provideDiscoveryCategory(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
