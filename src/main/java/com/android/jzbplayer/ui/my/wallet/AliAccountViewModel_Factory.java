/*
 * Dagger factory that builds an AliAccountViewModel around a PlayerService. get passes the stored
 * provider to provideInstance, which pulls a PlayerService from it and constructs a fresh view
 * model, so every get call returns a new instance. create wraps a provider, and
 * newAliAccountViewModel takes a service that is already in hand.
 */
package com.android.jzbplayer.ui.my.wallet;

import com.android.jzbplayer.api.PlayerService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AliAccountViewModel_Factory implements Factory<AliAccountViewModel> {
  private final Provider<PlayerService> playerServiceProvider;

  public AliAccountViewModel_Factory(Provider<PlayerService> playerServiceProvider) {
    this.playerServiceProvider = playerServiceProvider;
  }

  @Override
  public AliAccountViewModel get() {
    return provideInstance(playerServiceProvider);
  }

  public static AliAccountViewModel provideInstance(
      Provider<PlayerService> playerServiceProvider) {
    return new AliAccountViewModel(playerServiceProvider.get());
  }

  public static AliAccountViewModel_Factory create(
      Provider<PlayerService> playerServiceProvider) {
    return new AliAccountViewModel_Factory(playerServiceProvider);
  }

  public static AliAccountViewModel newAliAccountViewModel(PlayerService playerService) {
    return new AliAccountViewModel(playerService);
  }
}
