/*
 * Supplies a PlayerService. A Retrofit is drawn from the provider, given to the module's
 * providePlayerService, and the non-null result is returned.
 */
package com.android.jzbplayer.di;

import com.android.jzbplayer.api.PlayerService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_ProvidePlayerServiceFactory implements Factory<PlayerService> {
  private final AppModule module;

  /**
   * Resolved lazily, once per get, so the Retrofit is requested only when a PlayerService is
   * actually needed.
   */
  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvidePlayerServiceFactory(AppModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Nothing is cached here; repeated calls reach the module each time, and any reuse of one
   * instance depends on how this factory is wrapped.
   */
  @Override
  public PlayerService get() {
    return provideInstance(module, retrofitProvider);
  }

  public static PlayerService provideInstance(AppModule module,
      Provider<Retrofit> retrofitProvider) {
    return proxyProvidePlayerService(module, retrofitProvider.get());
  }

  public static AppModule_ProvidePlayerServiceFactory create(AppModule module,
      Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvidePlayerServiceFactory(module, retrofitProvider);
  }

  /**
   * Accepts a ready Retrofit and bypasses the provider. A null from the module becomes a
   * NullPointerException carrying the message.
   */
  public static PlayerService proxyProvidePlayerService(AppModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.providePlayerService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
