/*
 * Builds RewardListViewModel objects that depend on a VideoService. The factory stores the
 * provider, and get() forwards it to provideInstance, which resolves a service and constructs the
 * view model. The static helpers repeat that construction for callers that hold only a provider or
 * an actual service.
 */
package com.android.jzbplayer.ui.my.reward;

import com.android.jzbplayer.api.VideoService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RewardListViewModel_Factory implements Factory<RewardListViewModel> {
  private final Provider<VideoService> videoServiceProvider;

  public RewardListViewModel_Factory(Provider<VideoService> videoServiceProvider) {
    this.videoServiceProvider = videoServiceProvider;
  }

  @Override
  public RewardListViewModel get() {
    return provideInstance(videoServiceProvider);
  }

  public static RewardListViewModel provideInstance(
      Provider<VideoService> videoServiceProvider) {
    // No caching happens in this factory; every call resolves the provider anew and returns a
    // fresh view model.
    return new RewardListViewModel(videoServiceProvider.get());
  }

  public static RewardListViewModel_Factory create(
      Provider<VideoService> videoServiceProvider) {
    return new RewardListViewModel_Factory(videoServiceProvider);
  }

  public static RewardListViewModel newRewardListViewModel(VideoService videoService) {
    return new RewardListViewModel(videoService);
  }
}
