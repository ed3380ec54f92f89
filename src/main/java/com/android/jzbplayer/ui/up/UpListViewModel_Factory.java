/*
 * Dagger factory for UpListViewModel, backed by a PlayerService provider. Each get call returns a
 * newly constructed view model. create and the constructor both just store the provider, and
 * newUpListViewModel builds directly from a PlayerService.
 */
package com.android.jzbplayer.ui.up;

import com.android.jzbplayer.api.PlayerService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpListViewModel_Factory implements Factory<UpListViewModel> {
  private final Provider<PlayerService> playerServiceProvider;

  public UpListViewModel_Factory(Provider<PlayerService> playerServiceProvider) {
    this.playerServiceProvider = playerServiceProvider;
  }

  @Override
  public UpListViewModel get() {
    return provideInstance(playerServiceProvider);
  }

  /**
   * The service is fetched lazily, per view model, through the provider.
   */
  public static UpListViewModel provideInstance(Provider<PlayerService> playerServiceProvider) {
    return new UpListViewModel(playerServiceProvider.get());
  }

  public static UpListViewModel_Factory create(Provider<PlayerService> playerServiceProvider) {
    return new UpListViewModel_Factory(playerServiceProvider);
  }

  public static UpListViewModel newUpListViewModel(PlayerService playerService) {
    return new UpListViewModel(playerService);
  }
}
