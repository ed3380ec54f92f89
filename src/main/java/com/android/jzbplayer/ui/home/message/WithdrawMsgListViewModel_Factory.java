/*
 * Produces WithdrawMsgListViewModel objects for dependency injection and holds only the
 * PlayerService provider it was built with. get() and the static provideInstance share one path:
 * they read a service from the provider and pass it to a new view model, so two calls to get()
 * give two view models. newWithdrawMsgListViewModel does the same with a service already at hand.
 */
package com.android.jzbplayer.ui.home.message;

import com.android.jzbplayer.api.PlayerService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WithdrawMsgListViewModel_Factory implements Factory<WithdrawMsgListViewModel> {
  private final Provider<PlayerService> playerServiceProvider;

  public WithdrawMsgListViewModel_Factory(Provider<PlayerService> playerServiceProvider) {
    this.playerServiceProvider = playerServiceProvider;
  }

  @Override
  public WithdrawMsgListViewModel get() {
    return provideInstance(playerServiceProvider);
  }

  public static WithdrawMsgListViewModel provideInstance(
      Provider<PlayerService> playerServiceProvider) {
    return new WithdrawMsgListViewModel(playerServiceProvider.get());
  }

  public static WithdrawMsgListViewModel_Factory create(
      Provider<PlayerService> playerServiceProvider) {
    return new WithdrawMsgListViewModel_Factory(playerServiceProvider);
  }

  public static WithdrawMsgListViewModel newWithdrawMsgListViewModel(PlayerService playerService) {
    return new WithdrawMsgListViewModel(playerService);
  }
}
