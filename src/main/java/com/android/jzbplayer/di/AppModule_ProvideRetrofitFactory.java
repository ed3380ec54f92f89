/*
 * Supplies a Retrofit by calling the module's provideRetrofit. That method takes no arguments, so
 * the factory holds only the module and no providers.
 */
package com.android.jzbplayer.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class AppModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final AppModule module;

  public AppModule_ProvideRetrofitFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Each call invokes the module again, because the factory keeps no copy of the Retrofit it
   * returns.
   */
  @Override
  public Retrofit get() {
    return provideInstance(module);
  }

  public static Retrofit provideInstance(AppModule module) {
    return proxyProvideRetrofit(module);
  }

  public static AppModule_ProvideRetrofitFactory create(AppModule module) {
    return new AppModule_ProvideRetrofitFactory(module);
  }

  /**
   * checkNotNull raises NullPointerException with the message if provideRetrofit returns null.
   */
  public static Retrofit proxyProvideRetrofit(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideRetrofit(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
