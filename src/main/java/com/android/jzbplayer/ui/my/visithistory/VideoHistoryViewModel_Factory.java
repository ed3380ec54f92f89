/*
 * Supplies VideoHistoryViewModel objects built from a VideoService. A single stored provider is
 * resolved on each get(), via provideInstance, and passed to the constructor. The static helpers
 * give the same result for code holding a provider, through create, or a ready service, through
 * newVideoHistoryViewModel.
 */
package com.android.jzbplayer.ui.my.visithistory;

import com.android.jzbplayer.api.VideoService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoHistoryViewModel_Factory implements Factory<VideoHistoryViewModel> {
  private final Provider<VideoService> videoServiceProvider;

  public VideoHistoryViewModel_Factory(Provider<VideoService> videoServiceProvider) {
    this.videoServiceProvider = videoServiceProvider;
  }

  @Override
  public VideoHistoryViewModel get() {
    return provideInstance(videoServiceProvider);
  }

  public static VideoHistoryViewModel provideInstance(
      Provider<VideoService> videoServiceProvider) {
    // Each call makes its own view model; sharing of the VideoService depends on how the provider
    // was bound.
    return new VideoHistoryViewModel(videoServiceProvider.get());
  }

  public static VideoHistoryViewModel_Factory create(
      Provider<VideoService> videoServiceProvider) {
    return new VideoHistoryViewModel_Factory(videoServiceProvider);
  }

  public static VideoHistoryViewModel newVideoHistoryViewModel(VideoService videoService) {
    return new VideoHistoryViewModel(videoService);
  }
}
