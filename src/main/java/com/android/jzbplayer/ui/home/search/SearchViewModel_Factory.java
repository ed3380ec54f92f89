/*
 * Builds SearchViewModel from a SearchHistoryRepository provider for dependency injection. get()
 * hands the stored provider to provideInstance, which fetches a repository and wraps it in a new
 * view model each time it runs. create wraps a provider in a factory, while newSearchViewModel
 * constructs the view model from a repository passed in directly.
 */
package com.android.jzbplayer.ui.home.search;

import com.android.jzbplayer.repository.SearchHistoryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  private final Provider<SearchHistoryRepository> repositoryProvider;

  public SearchViewModel_Factory(Provider<SearchHistoryRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SearchViewModel get() {
    return provideInstance(repositoryProvider);
  }

  public static SearchViewModel provideInstance(
      Provider<SearchHistoryRepository> repositoryProvider) {
    return new SearchViewModel(repositoryProvider.get());
  }

  public static SearchViewModel_Factory create(
      Provider<SearchHistoryRepository> repositoryProvider) {
    return new SearchViewModel_Factory(repositoryProvider);
  }

  public static SearchViewModel newSearchViewModel(SearchHistoryRepository repository) {
    return new SearchViewModel(repository);
  }
}
