/*
 * Makes TagVideoListViewModel objects for Dagger, pulling a PlayerService from the stored provider
 * each time get runs and passing it to the constructor through provideInstance.
 */
package com.android.jzbplayer.ui.editionarea;

import com.android.jzbplayer.api.PlayerService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TagVideoListViewModel_Factory implements Factory<TagVideoListViewModel> {
  private final Provider<PlayerService> playerServiceProvider;

  /**
   * No null check is made here; a null provider surfaces as a NullPointerException on the first
   * get.
   */
  public TagVideoListViewModel_Factory(Provider<PlayerService> playerServiceProvider) {
    this.playerServiceProvider = playerServiceProvider;
  }

  @Override
  public TagVideoListViewModel get() {
    return provideInstance(playerServiceProvider);
  }

  public static TagVideoListViewModel provideInstance(
      Provider<PlayerService> playerServiceProvider) {
    return new TagVideoListViewModel(playerServiceProvider.get());
  }

  public static TagVideoListViewModel_Factory create(
      Provider<PlayerService> playerServiceProvider) {
    return new TagVideoListViewModel_Factory(playerServiceProvider);
  }

  /**
   * Bypasses providers: the given service goes straight to the constructor, so the caller controls
   * its lifetime.
   */
  public static TagVideoListViewModel newTagVideoListViewModel(PlayerService playerService) {
    return new TagVideoListViewModel(playerService);
  }
}
