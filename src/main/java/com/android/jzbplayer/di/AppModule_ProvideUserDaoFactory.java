/*
 * Supplies a UserDao. get fetches a PlayerDb from dbProvider, passes it to the module's
 * provideUserDao and rejects a null result.
 */
package com.android.jzbplayer.di;

import com.android.jzbplayer.db.PlayerDb;
import com.android.jzbplayer.db.UserDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideUserDaoFactory implements Factory<UserDao> {
  private final AppModule module;

  /**
   * Read inside get, not in the constructor, so the database is only resolved when a UserDao is
   * requested.
   */
  private final Provider<PlayerDb> dbProvider;

  public AppModule_ProvideUserDaoFactory(AppModule module, Provider<PlayerDb> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public UserDao get() {
    return provideInstance(module, dbProvider);
  }

  /**
   * Both get and external static callers end up here. The database is resolved before the module
   * method runs.
   */
  public static UserDao provideInstance(AppModule module, Provider<PlayerDb> dbProvider) {
    return proxyProvideUserDao(module, dbProvider.get());
  }

  public static AppModule_ProvideUserDaoFactory create(AppModule module,
      Provider<PlayerDb> dbProvider) {
    return new AppModule_ProvideUserDaoFactory(module, dbProvider);
  }

  /**
   * A null from provideUserDao raises NullPointerException carrying the message instead of letting
   * null reach an injection site.
   */
  public static UserDao proxyProvideUserDao(AppModule instance, PlayerDb db) {
    return Preconditions.checkNotNull(
        instance.provideUserDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
