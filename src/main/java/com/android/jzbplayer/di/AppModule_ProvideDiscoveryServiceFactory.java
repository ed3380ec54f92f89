/*
 * Supplies a DiscoveryService by taking a Retrofit from its provider and handing it to the
 * module's provideDiscoveryService. A null result stops injection with a NullPointerException. Its
 * shape matches the other Retrofit-based factories here and differs only in the module method
 * called.
 */
package com.android.jzbplayer.di;

import com.android.jzbplayer.api.DiscoveryService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_ProvideDiscoveryServiceFactory implements Factory<DiscoveryService> {
  private final AppModule module;

  /**
   * Queried once per get. Whether several services share one Retrofit depends on how this provider
   * is bound, not on this class.
   */
  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideDiscoveryServiceFactory(AppModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DiscoveryService get() {
    return provideInstance(module, retrofitProvider);
  }

  public static DiscoveryService provideInstance(AppModule module,
      Provider<Retrofit> retrofitProvider) {
    return proxyProvideDiscoveryService(module, retrofitProvider.get());
  }

  /**
   * Equivalent to calling the constructor directly; it only wraps it.
   */
  public static AppModule_ProvideDiscoveryServiceFactory create(AppModule module,
      Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideDiscoveryServiceFactory(module, retrofitProvider);
  }

  public static DiscoveryService proxyProvideDiscoveryService(AppModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideDiscoveryService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
