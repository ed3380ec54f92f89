/*
 * Creates ActivityListViewModel instances for injection. A stored PlayerService provider is
 * resolved inside get(), through provideInstance, and passed to the view model's constructor. The
 * create and newActivityListViewModel helpers build a factory from a provider, or a view model
 * from a service already in hand.
 */
package com.android.jzbplayer.ui.my.activity;

import com.android.jzbplayer.api.PlayerService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivityListViewModel_Factory implements Factory<ActivityListViewModel> {
  private final Provider<PlayerService> playerServiceProvider;

  public ActivityListViewModel_Factory(Provider<PlayerService> playerServiceProvider) {
    this.playerServiceProvider = playerServiceProvider;
  }

  @Override
  public ActivityListViewModel get() {
    return provideInstance(playerServiceProvider);
  }

  public static ActivityListViewModel provideInstance(
      Provider<PlayerService> playerServiceProvider) {
    // The provider is queried once per call, and each call yields a separate view model.
    return new ActivityListViewModel(playerServiceProvider.get());
  }

  public static ActivityListViewModel_Factory create(
      Provider<PlayerService> playerServiceProvider) {
    return new ActivityListViewModel_Factory(playerServiceProvider);
  }

  public static ActivityListViewModel newActivityListViewModel(PlayerService playerService) {
    return new ActivityListViewModel(playerService);
  }
}
