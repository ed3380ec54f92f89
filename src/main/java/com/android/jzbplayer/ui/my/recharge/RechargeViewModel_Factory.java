/*
 * Supplies RechargeViewModel instances from a stored PlayerService provider. Calling get() defers
 * to provideInstance, which resolves the provider and constructs the view model. The static create
 * builds a factory, and newRechargeViewModel skips providers entirely when a service is already
 * available.
 */
package com.android.jzbplayer.ui.my.recharge;

import com.android.jzbplayer.api.PlayerService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RechargeViewModel_Factory implements Factory<RechargeViewModel> {
  private final Provider<PlayerService> playerServiceProvider;

  public RechargeViewModel_Factory(Provider<PlayerService> playerServiceProvider) {
    this.playerServiceProvider = playerServiceProvider;
  }

  @Override
  public RechargeViewModel get() {
    return provideInstance(playerServiceProvider);
  }

  public static RechargeViewModel provideInstance(
      Provider<PlayerService> playerServiceProvider) {
    // Each call builds a new view model and asks the provider again, so no instance is cached
    // here.
    return new RechargeViewModel(playerServiceProvider.get());
  }

  public static RechargeViewModel_Factory create(
      Provider<PlayerService> playerServiceProvider) {
    return new RechargeViewModel_Factory(playerServiceProvider);
  }

  public static RechargeViewModel newRechargeViewModel(PlayerService playerService) {
    return new RechargeViewModel(playerService);
  }
}
