/*
 * Supplies a HomeService. get fetches a Retrofit from retrofitProvider, passes it to the module's
 * provideHomeService and returns the result only if it is non-null.
 */
package com.android.jzbplayer.di;

import com.android.jzbplayer.api.HomeService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_ProvideHomeServiceFactory implements Factory<HomeService> {
  private final AppModule module;

  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideHomeServiceFactory(AppModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Routes through the static provideInstance, so the instance path and the static path run the
   * same code.
   */
  @Override
  public HomeService get() {
    return provideInstance(module, retrofitProvider);
  }

  public static HomeService provideInstance(AppModule module, Provider<Retrofit> retrofitProvider) {
    return proxyProvideHomeService(module, retrofitProvider.get());
  }

  public static AppModule_ProvideHomeServiceFactory create(AppModule module,
      Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideHomeServiceFactory(module, retrofitProvider);
  }

  /**
   * Callers holding a Retrofit can use this directly. checkNotNull throws NullPointerException
   * with the message when the module returns null, so a HomeService is always present at injection
   * sites.
   */
  public static HomeService proxyProvideHomeService(AppModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideHomeService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
