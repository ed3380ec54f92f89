/*
 * Supplies ChannelVideoFilterViewModel objects to Dagger, resolving a PlayerService through a
 * provider at request time. create and the constructor both just store the provider. get routes
 * through provideInstance, while newChannelVideoFilterViewModel takes an already resolved service.
 */
package com.android.jzbplayer.ui.channel.video;

import com.android.jzbplayer.api.PlayerService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChannelVideoFilterViewModel_Factory implements Factory<ChannelVideoFilterViewModel> {
  private final Provider<PlayerService> playerServiceProvider;

  public ChannelVideoFilterViewModel_Factory(Provider<PlayerService> playerServiceProvider) {
    this.playerServiceProvider = playerServiceProvider;
  }

  @Override
  public ChannelVideoFilterViewModel get() {
    // No instance is cached, so two calls yield two distinct view models.
    return provideInstance(playerServiceProvider);
  }

  public static ChannelVideoFilterViewModel provideInstance(
      Provider<PlayerService> playerServiceProvider) {
    return new ChannelVideoFilterViewModel(playerServiceProvider.get());
  }

  public static ChannelVideoFilterViewModel_Factory create(
      Provider<PlayerService> playerServiceProvider) {
    return new ChannelVideoFilterViewModel_Factory(playerServiceProvider);
  }

  /**
   * For callers that already hold a PlayerService; no provider is involved.
   */
  public static ChannelVideoFilterViewModel newChannelVideoFilterViewModel(
      PlayerService playerService) {
    return new ChannelVideoFilterViewModel(playerService);
  }
}
