/*
 * Supplies a VideoDownloadDao. Each get resolves a PlayerDb through the provider, then calls the
 * module's provideVideoDownloadDao with it and checks the result for null.
 */
package com.android.jzbplayer.di;

import com.android.jzbplayer.db.PlayerDb;
import com.android.jzbplayer.db.VideoDownloadDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideVideoDownloadDaoFactory implements Factory<VideoDownloadDao> {
  private final AppModule module;

  /**
   * Resolved at get time, so creating the factory does not yet require a database.
   */
  private final Provider<PlayerDb> dbProvider;

  public AppModule_ProvideVideoDownloadDaoFactory(AppModule module,
      Provider<PlayerDb> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  /**
   * No caching happens here; every call repeats the provider lookup and the module call.
   */
  @Override
  public VideoDownloadDao get() {
    return provideInstance(module, dbProvider);
  }

  public static VideoDownloadDao provideInstance(AppModule module,
      Provider<PlayerDb> dbProvider) {
    return proxyProvideVideoDownloadDao(module, dbProvider.get());
  }

  public static AppModule_ProvideVideoDownloadDaoFactory create(AppModule module,
      Provider<PlayerDb> dbProvider) {
    return new AppModule_ProvideVideoDownloadDaoFactory(module, dbProvider);
  }

  /**
   * For callers that already hold a PlayerDb. Preconditions.checkNotNull throws
   * NullPointerException with this message when the module returns null.
   */
  public static VideoDownloadDao proxyProvideVideoDownloadDao(AppModule instance, PlayerDb db) {
    return Preconditions.checkNotNull(
        instance.provideVideoDownloadDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
