/*
 * Creates ChannelVideoListViewModel objects for Dagger from a PlayerService provider. On every
 * get, the stored provider is asked for a service, which provideInstance passes into a fresh
 * constructor call. newChannelVideoListViewModel does the same without a provider.
 */
package com.android.jzbplayer.ui.channel.video;

import com.android.jzbplayer.api.PlayerService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChannelVideoListViewModel_Factory implements Factory<ChannelVideoListViewModel> {
  private final Provider<PlayerService> playerServiceProvider;

  public ChannelVideoListViewModel_Factory(Provider<PlayerService> playerServiceProvider) {
    this.playerServiceProvider = playerServiceProvider;
  }

  @Override
  public ChannelVideoListViewModel get() {
    return provideInstance(playerServiceProvider);
  }

  /**
   * Static, so the same construction path serves both get and callers holding only a provider.
   */
  public static ChannelVideoListViewModel provideInstance(
      Provider<PlayerService> playerServiceProvider) {
    return new ChannelVideoListViewModel(playerServiceProvider.get());
  }

  public static ChannelVideoListViewModel_Factory create(
      Provider<PlayerService> playerServiceProvider) {
    return new ChannelVideoListViewModel_Factory(playerServiceProvider);
  }

  public static ChannelVideoListViewModel newChannelVideoListViewModel(
      PlayerService playerService) {
    return new ChannelVideoListViewModel(playerService);
  }
}
