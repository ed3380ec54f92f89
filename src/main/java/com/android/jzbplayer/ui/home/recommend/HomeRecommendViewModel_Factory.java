/*
 * Creates HomeRecommendViewModel from a HomeService provider for dependency injection. get()
 * delegates to the static provideInstance, which pulls a HomeService from the provider on every
 * call and builds a new view model around it. create is the static way to obtain the factory, and
 * newHomeRecommendViewModel bypasses providers entirely.
 */
package com.android.jzbplayer.ui.home.recommend;

import com.android.jzbplayer.api.HomeService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeRecommendViewModel_Factory implements Factory<HomeRecommendViewModel> {
  private final Provider<HomeService> homeServiceProvider;

  public HomeRecommendViewModel_Factory(Provider<HomeService> homeServiceProvider) {
    this.homeServiceProvider = homeServiceProvider;
  }

  @Override
  public HomeRecommendViewModel get() {
    return provideInstance(homeServiceProvider);
  }

  public static HomeRecommendViewModel provideInstance(Provider<HomeService> homeServiceProvider) {
    return new HomeRecommendViewModel(homeServiceProvider.get());
  }

  public static HomeRecommendViewModel_Factory create(Provider<HomeService> homeServiceProvider) {
    return new HomeRecommendViewModel_Factory(homeServiceProvider);
  }

  public static HomeRecommendViewModel newHomeRecommendViewModel(HomeService homeService) {
    return new HomeRecommendViewModel(homeService);
  }
}
