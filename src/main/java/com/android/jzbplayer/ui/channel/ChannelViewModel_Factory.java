/*
 * Builds ChannelViewModel instances for Dagger from a ChannelRepository provider. get delegates to
 * the static provideInstance, create wraps a provider in a new factory, and newChannelViewModel
 * skips providers entirely.
 */
package com.android.jzbplayer.ui.channel;

import com.android.jzbplayer.repository.ChannelRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChannelViewModel_Factory implements Factory<ChannelViewModel> {
  /**
   * Stored without being resolved; it is only queried when get runs, so a null provider fails
   * then, not at construction.
   */
  private final Provider<ChannelRepository> channelRepositoryProvider;

  public ChannelViewModel_Factory(Provider<ChannelRepository> channelRepositoryProvider) {
    this.channelRepositoryProvider = channelRepositoryProvider;
  }

  @Override
  public ChannelViewModel get() {
    // Each call builds a new view model, with no caching.
    return provideInstance(channelRepositoryProvider);
  }

  public static ChannelViewModel provideInstance(
      Provider<ChannelRepository> channelRepositoryProvider) {
    return new ChannelViewModel(channelRepositoryProvider.get());
  }

  public static ChannelViewModel_Factory create(
      Provider<ChannelRepository> channelRepositoryProvider) {
    return new ChannelViewModel_Factory(channelRepositoryProvider);
  }

  public static ChannelViewModel newChannelViewModel(ChannelRepository channelRepository) {
    return new ChannelViewModel(channelRepository);
  }
}
