/*
 * Creates VideoMsgListViewModel instances from a PlayerService provider for dependency injection.
 * Every get() call goes through provideInstance, which fetches a service from the provider right
 * then and returns a new view model. Whether that service is shared depends on the provider's own
 * scope. create builds the factory, and newVideoMsgListViewModel takes a service directly.
 */
package com.android.jzbplayer.ui.home.message;

import com.android.jzbplayer.api.PlayerService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoMsgListViewModel_Factory implements Factory<VideoMsgListViewModel> {
  private final Provider<PlayerService> playerServiceProvider;

  public VideoMsgListViewModel_Factory(Provider<PlayerService> playerServiceProvider) {
    this.playerServiceProvider = playerServiceProvider;
  }

  @Override
  public VideoMsgListViewModel get() {
    return provideInstance(playerServiceProvider);
  }

  public static VideoMsgListViewModel provideInstance(
      Provider<PlayerService> playerServiceProvider) {
    return new VideoMsgListViewModel(playerServiceProvider.get());
  }

  public static VideoMsgListViewModel_Factory create(
      Provider<PlayerService> playerServiceProvider) {
    return new VideoMsgListViewModel_Factory(playerServiceProvider);
  }

  public static VideoMsgListViewModel newVideoMsgListViewModel(PlayerService playerService) {
    return new VideoMsgListViewModel(playerService);
  }
}
