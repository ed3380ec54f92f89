/*
 * Supplies a SearchHistoryDao. get resolves a PlayerDb through dbProvider, hands it to the
 * module's provideSearchHistoryDao and returns the result after a null check.
 */
package com.android.jzbplayer.di;

import com.android.jzbplayer.db.PlayerDb;
import com.android.jzbplayer.db.SearchHistoryDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideSearchHistoryDaoFactory implements Factory<SearchHistoryDao> {
  private final AppModule module;

  /**
   * Looked up on every get rather than once, so no database is requested until a DAO is asked for.
   */
  private final Provider<PlayerDb> dbProvider;

  public AppModule_ProvideSearchHistoryDaoFactory(AppModule module,
      Provider<PlayerDb> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public SearchHistoryDao get() {
    return provideInstance(module, dbProvider);
  }

  /**
   * Resolves the database first and only then calls the module. An exception from the provider
   * means provideSearchHistoryDao is never called.
   */
  public static SearchHistoryDao provideInstance(AppModule module,
      Provider<PlayerDb> dbProvider) {
    return proxyProvideSearchHistoryDao(module, dbProvider.get());
  }

  public static AppModule_ProvideSearchHistoryDaoFactory create(AppModule module,
      Provider<PlayerDb> dbProvider) {
    return new AppModule_ProvideSearchHistoryDaoFactory(module, dbProvider);
  }

  /**
   * Static entry for callers that already hold a PlayerDb. A null DAO from the module throws
   * NullPointerException with this message.
   */
  public static SearchHistoryDao proxyProvideSearchHistoryDao(AppModule instance, PlayerDb db) {
    return Preconditions.checkNotNull(
        instance.provideSearchHistoryDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
