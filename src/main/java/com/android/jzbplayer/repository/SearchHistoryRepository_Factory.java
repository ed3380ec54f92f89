/*
 * Supplies SearchHistoryRepository instances to Dagger by taking a PlayerService and a
 * SearchHistoryDao from the two held providers and passing them to the repository constructor.
 * Nothing is cached here. Each get call resolves both providers again and builds a new repository,
 * so any sharing must come from scoping in the providers themselves. create wraps a pair of
 * providers in a factory, while newSearchHistoryRepository builds directly from ready instances
 * without going through providers.
 */
package com.android.jzbplayer.repository;

import com.android.jzbplayer.api.PlayerService;
import com.android.jzbplayer.db.SearchHistoryDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchHistoryRepository_Factory implements Factory<SearchHistoryRepository> {
  private final Provider<PlayerService> playerServiceProvider;

  private final Provider<SearchHistoryDao> searchHistoryDaoProvider;

  public SearchHistoryRepository_Factory(
      Provider<PlayerService> playerServiceProvider,
      Provider<SearchHistoryDao> searchHistoryDaoProvider) {
    this.playerServiceProvider = playerServiceProvider;
    this.searchHistoryDaoProvider = searchHistoryDaoProvider;
  }

  @Override
  public SearchHistoryRepository get() {
    return provideInstance(playerServiceProvider, searchHistoryDaoProvider);
  }

  public static SearchHistoryRepository provideInstance(
      Provider<PlayerService> playerServiceProvider,
      Provider<SearchHistoryDao> searchHistoryDaoProvider) {
    // The providers are resolved in argument order, the service first and then the DAO.
    return new SearchHistoryRepository(playerServiceProvider.get(), searchHistoryDaoProvider.get());
  }

  public static SearchHistoryRepository_Factory create(
      Provider<PlayerService> playerServiceProvider,
      Provider<SearchHistoryDao> searchHistoryDaoProvider) {
    return new SearchHistoryRepository_Factory(playerServiceProvider, searchHistoryDaoProvider);
  }

  public static SearchHistoryRepository newSearchHistoryRepository(
      PlayerService playerService, SearchHistoryDao searchHistoryDao) {
    return new SearchHistoryRepository(playerService, searchHistoryDao);
  }
}
