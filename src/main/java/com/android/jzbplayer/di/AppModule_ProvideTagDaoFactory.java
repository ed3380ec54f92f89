/*
 * Supplies a TagDao. A PlayerDb is taken from the provider, passed to the module's provideTagDao,
 * and the result is returned only if it is not null.
 */
package com.android.jzbplayer.di;

import com.android.jzbplayer.db.PlayerDb;
import com.android.jzbplayer.db.TagDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideTagDaoFactory implements Factory<TagDao> {
  private final AppModule module;

  private final Provider<PlayerDb> dbProvider;

  public AppModule_ProvideTagDaoFactory(AppModule module, Provider<PlayerDb> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  /**
   * Keeps no result between calls, so each call reaches both the database provider and the module
   * again.
   */
  @Override
  public TagDao get() {
    return provideInstance(module, dbProvider);
  }

  public static TagDao provideInstance(AppModule module, Provider<PlayerDb> dbProvider) {
    return proxyProvideTagDao(module, dbProvider.get());
  }

  public static AppModule_ProvideTagDaoFactory create(AppModule module,
      Provider<PlayerDb> dbProvider) {
    return new AppModule_ProvideTagDaoFactory(module, dbProvider);
  }

  /**
   * Usable without a Provider when the database is already built. checkNotNull turns a null return
   * into a NullPointerException with the message.
   */
  public static TagDao proxyProvideTagDao(AppModule instance, PlayerDb db) {
    return Preconditions.checkNotNull(
        instance.provideTagDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
