/*
 * Supplies a VideoService. get draws a Retrofit from retrofitProvider, hands it to the module's
 * provideVideoService and returns the result only when it is non-null.
 */
package com.android.jzbplayer.di;

import com.android.jzbplayer.api.VideoService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_ProvideVideoServiceFactory implements Factory<VideoService> {
  private final AppModule module;

  /**
   * Queried on each get. Reusing a single Retrofit across calls is left to how this provider is
   * bound.
   */
  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideVideoServiceFactory(AppModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Delegates to the static provideInstance, so the factory path and any static caller share one
   * code route.
   */
  @Override
  public VideoService get() {
    return provideInstance(module, retrofitProvider);
  }

  public static VideoService provideInstance(AppModule module,
      Provider<Retrofit> retrofitProvider) {
    return proxyProvideVideoService(module, retrofitProvider.get());
  }

  public static AppModule_ProvideVideoServiceFactory create(AppModule module,
      Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideVideoServiceFactory(module, retrofitProvider);
  }

  /**
   * Accepts an existing Retrofit without a Provider. A null from the module becomes a
   * NullPointerException carrying the message.
   */
  public static VideoService proxyProvideVideoService(AppModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideVideoService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
