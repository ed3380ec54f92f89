/*
 * Provides SearchResultViewModel instances for dependency injection from a PlayerService provider.
 * Each get() calls provideInstance, which resolves the provider at that moment and constructs a
 * separate view model, so nothing is cached here. create returns a factory for a provider, and
 * newSearchResultViewModel constructs one from a ready service.
 */
package com.android.jzbplayer.ui.home.search;

import com.android.jzbplayer.api.PlayerService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchResultViewModel_Factory implements Factory<SearchResultViewModel> {
  private final Provider<PlayerService> playerServiceProvider;

  public SearchResultViewModel_Factory(Provider<PlayerService> playerServiceProvider) {
    this.playerServiceProvider = playerServiceProvider;
  }

  @Override
  public SearchResultViewModel get() {
    return provideInstance(playerServiceProvider);
  }

  public static SearchResultViewModel provideInstance(
      Provider<PlayerService> playerServiceProvider) {
    return new SearchResultViewModel(playerServiceProvider.get());
  }

  public static SearchResultViewModel_Factory create(
      Provider<PlayerService> playerServiceProvider) {
    return new SearchResultViewModel_Factory(playerServiceProvider);
  }

  public static SearchResultViewModel newSearchResultViewModel(PlayerService playerService) {
    return new SearchResultViewModel(playerService);
  }
}
