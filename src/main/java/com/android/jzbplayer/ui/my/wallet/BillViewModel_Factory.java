/*
 * Dagger factory for BillViewModel. Its get call goes through provideInstance, which takes a
 * PlayerService from the stored provider. The static newBillViewModel builds the same view model
 * from a PlayerService that is passed in directly.
 */
package com.android.jzbplayer.ui.my.wallet;

import com.android.jzbplayer.api.PlayerService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BillViewModel_Factory implements Factory<BillViewModel> {
  private final Provider<PlayerService> playerServiceProvider;

  public BillViewModel_Factory(Provider<PlayerService> playerServiceProvider) {
    this.playerServiceProvider = playerServiceProvider;
  }

  @Override
  public BillViewModel get() {
    return provideInstance(playerServiceProvider);
  }

  /**
   * A new BillViewModel is made on each call, even if the provider returns the same PlayerService.
   */
  public static BillViewModel provideInstance(Provider<PlayerService> playerServiceProvider) {
    return new BillViewModel(playerServiceProvider.get());
  }

  public static BillViewModel_Factory create(Provider<PlayerService> playerServiceProvider) {
    return new BillViewModel_Factory(playerServiceProvider);
  }

  public static BillViewModel newBillViewModel(PlayerService playerService) {
    return new BillViewModel(playerService);
  }
}
