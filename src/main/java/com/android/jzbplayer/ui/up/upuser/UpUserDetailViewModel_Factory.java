/*
 * Dagger factory that creates UpUserDetailViewModel objects. It stores a PlayerService provider
 * and reads it in provideInstance, which get calls, so every get yields a distinct view model.
 * create wraps a provider in a new factory. newUpUserDetailViewModel builds straight from a
 * PlayerService that the caller supplies.
 */
package com.android.jzbplayer.ui.up.upuser;

import com.android.jzbplayer.api.PlayerService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpUserDetailViewModel_Factory implements Factory<UpUserDetailViewModel> {
  private final Provider<PlayerService> playerServiceProvider;

  public UpUserDetailViewModel_Factory(Provider<PlayerService> playerServiceProvider) {
    this.playerServiceProvider = playerServiceProvider;
  }

  @Override
  public UpUserDetailViewModel get() {
    return provideInstance(playerServiceProvider);
  }

  public static UpUserDetailViewModel provideInstance(
      Provider<PlayerService> playerServiceProvider) {
    return new UpUserDetailViewModel(playerServiceProvider.get());
  }

  public static UpUserDetailViewModel_Factory create(
      Provider<PlayerService> playerServiceProvider) {
    return new UpUserDetailViewModel_Factory(playerServiceProvider);
  }

  public static UpUserDetailViewModel newUpUserDetailViewModel(PlayerService playerService) {
    return new UpUserDetailViewModel(playerService);
  }
}
