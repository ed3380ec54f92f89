/*
 * Dagger factory for VideoDetailViewModel, built from a VideoService provider. get forwards to
 * provideInstance, which fetches a service and constructs a new view model on each call. create
 * makes a factory from a provider, and newVideoDetailViewModel builds from a service given
 * directly.
 */
package com.android.jzbplayer.ui.video;

import com.android.jzbplayer.api.VideoService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoDetailViewModel_Factory implements Factory<VideoDetailViewModel> {
  private final Provider<VideoService> videoServiceProvider;

  public VideoDetailViewModel_Factory(Provider<VideoService> videoServiceProvider) {
    this.videoServiceProvider = videoServiceProvider;
  }

  @Override
  public VideoDetailViewModel get() {
    return provideInstance(videoServiceProvider);
  }

  /**
   * Unlike the other factories here, this one is fed a VideoService rather than a PlayerService.
   */
  public static VideoDetailViewModel provideInstance(
      Provider<VideoService> videoServiceProvider) {
    return new VideoDetailViewModel(videoServiceProvider.get());
  }

  public static VideoDetailViewModel_Factory create(
      Provider<VideoService> videoServiceProvider) {
    return new VideoDetailViewModel_Factory(videoServiceProvider);
  }

  public static VideoDetailViewModel newVideoDetailViewModel(VideoService videoService) {
    return new VideoDetailViewModel(videoService);
  }
}
