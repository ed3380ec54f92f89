/*
 * Builds DownloadListViewModel objects backed by a VideoDownloadDao rather than a network service.
 * The factory holds the DAO provider, and each get() asks it for a DAO through provideInstance and
 * passes the result to the constructor. The create and newDownloadListViewModel helpers cover
 * building from a provider or from an existing DAO.
 */
package com.android.jzbplayer.ui.my.download;

import com.android.jzbplayer.db.VideoDownloadDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadListViewModel_Factory implements Factory<DownloadListViewModel> {
  private final Provider<VideoDownloadDao> videoDownloadDaoProvider;

  public DownloadListViewModel_Factory(Provider<VideoDownloadDao> videoDownloadDaoProvider) {
    this.videoDownloadDaoProvider = videoDownloadDaoProvider;
  }

  @Override
  public DownloadListViewModel get() {
    return provideInstance(videoDownloadDaoProvider);
  }

  public static DownloadListViewModel provideInstance(
      Provider<VideoDownloadDao> videoDownloadDaoProvider) {
    // A separate view model is returned per call; whether they share one DAO depends on the
    // provider's binding.
    return new DownloadListViewModel(videoDownloadDaoProvider.get());
  }

  public static DownloadListViewModel_Factory create(
      Provider<VideoDownloadDao> videoDownloadDaoProvider) {
    return new DownloadListViewModel_Factory(videoDownloadDaoProvider);
  }

  public static DownloadListViewModel newDownloadListViewModel(
      VideoDownloadDao videoDownloadDao) {
    return new DownloadListViewModel(videoDownloadDao);
  }
}
