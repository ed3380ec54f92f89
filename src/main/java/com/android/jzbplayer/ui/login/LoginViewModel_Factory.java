/*
 * Builds LoginViewModel objects for Dagger: the factory keeps a PlayerService provider, and each
 * get() asks that provider for a service and hands it to the view model's constructor. The static
 * create and newLoginViewModel helpers let wiring code build a factory, or a view model from a
 * service it already holds.
 */
package com.android.jzbplayer.ui.login;

import com.android.jzbplayer.api.PlayerService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<PlayerService> playerServiceProvider;

  public LoginViewModel_Factory(Provider<PlayerService> playerServiceProvider) {
    this.playerServiceProvider = playerServiceProvider;
  }

  @Override
  public LoginViewModel get() {
    return provideInstance(playerServiceProvider);
  }

  public static LoginViewModel provideInstance(
      Provider<PlayerService> playerServiceProvider) {
    // Each call returns a new LoginViewModel; whether the PlayerService is shared between calls
    // depends on how the provider was bound.
    return new LoginViewModel(playerServiceProvider.get());
  }

  public static LoginViewModel_Factory create(
      Provider<PlayerService> playerServiceProvider) {
    return new LoginViewModel_Factory(playerServiceProvider);
  }

  public static LoginViewModel newLoginViewModel(PlayerService playerService) {
    return new LoginViewModel(playerService);
  }
}
