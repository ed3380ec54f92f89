/*
 * Supplies a ChannelDao by fetching a PlayerDb from the injected provider and passing it to the
 * module's provideChannel method. A null result is rejected before it reaches any injection site.
 */
package com.android.jzbplayer.di;

import com.android.jzbplayer.db.ChannelDao;
import com.android.jzbplayer.db.PlayerDb;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideChannelFactory implements Factory<ChannelDao> {
  private final AppModule module;

  private final Provider<PlayerDb> dbProvider;

  public AppModule_ProvideChannelFactory(AppModule module, Provider<PlayerDb> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  /**
   * The factory keeps no copy of its result, so every call resolves the database provider again
   * and asks the module again.
   */
  @Override
  public ChannelDao get() {
    return provideInstance(module, dbProvider);
  }

  public static ChannelDao provideInstance(AppModule module, Provider<PlayerDb> dbProvider) {
    return proxyProvideChannel(module, dbProvider.get());
  }

  public static AppModule_ProvideChannelFactory create(AppModule module,
      Provider<PlayerDb> dbProvider) {
    return new AppModule_ProvideChannelFactory(module, dbProvider);
  }

  /**
   * Lets a caller that already holds a PlayerDb skip the provider. Preconditions.checkNotNull
   * throws NullPointerException with this message if the module returns null.
   */
  public static ChannelDao proxyProvideChannel(AppModule instance, PlayerDb db) {
    return Preconditions.checkNotNull(
        instance.provideChannel(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
