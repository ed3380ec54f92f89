/*
 * Supplies ChannelRepository instances for dependency injection. get pulls a PlayerService and a
 * ChannelDao from their providers and builds a new repository on each call, with no caching at
 * this level. create wraps two providers in a factory. newChannelRepository builds a repository
 * from dependencies that are already resolved.
 */
package com.android.jzbplayer.repository;

import com.android.jzbplayer.api.PlayerService;
import com.android.jzbplayer.db.ChannelDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChannelRepository_Factory implements Factory<ChannelRepository> {
  private final Provider<PlayerService> playerServiceProvider;

  private final Provider<ChannelDao> channelDaoProvider;

  public ChannelRepository_Factory(
      Provider<PlayerService> playerServiceProvider, Provider<ChannelDao> channelDaoProvider) {
    this.playerServiceProvider = playerServiceProvider;
    this.channelDaoProvider = channelDaoProvider;
  }

  @Override
  public ChannelRepository get() {
    // Both providers are asked again on every get. Whether the service and DAO are shared between
    // repositories depends on the providers passed in.
    return provideInstance(playerServiceProvider, channelDaoProvider);
  }

  public static ChannelRepository provideInstance(
      Provider<PlayerService> playerServiceProvider, Provider<ChannelDao> channelDaoProvider) {
    return new ChannelRepository(playerServiceProvider.get(), channelDaoProvider.get());
  }

  public static ChannelRepository_Factory create(
      Provider<PlayerService> playerServiceProvider, Provider<ChannelDao> channelDaoProvider) {
    return new ChannelRepository_Factory(playerServiceProvider, channelDaoProvider);
  }

  public static ChannelRepository newChannelRepository(
      PlayerService playerService, ChannelDao channelDao) {
    return new ChannelRepository(playerService, channelDao);
  }
}
