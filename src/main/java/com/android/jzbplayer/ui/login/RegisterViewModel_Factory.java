/*
 * Produces RegisterViewModel instances on request. The single stored provider is resolved lazily
 * inside get(), so no PlayerService is fetched until a view model is actually needed. The static
 * helpers offer the same construction either from a provider, through provideInstance, or from a
 * ready service, through newRegisterViewModel.
 */
package com.android.jzbplayer.ui.login;

import com.android.jzbplayer.api.PlayerService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegisterViewModel_Factory implements Factory<RegisterViewModel> {
  private final Provider<PlayerService> playerServiceProvider;

  public RegisterViewModel_Factory(Provider<PlayerService> playerServiceProvider) {
    this.playerServiceProvider = playerServiceProvider;
  }

  @Override
  public RegisterViewModel get() {
    return provideInstance(playerServiceProvider);
  }

  public static RegisterViewModel provideInstance(
      Provider<PlayerService> playerServiceProvider) {
    // A new view model comes back on every call, even when the provider keeps returning the same
    // service.
    return new RegisterViewModel(playerServiceProvider.get());
  }

  public static RegisterViewModel_Factory create(
      Provider<PlayerService> playerServiceProvider) {
    return new RegisterViewModel_Factory(playerServiceProvider);
  }

  public static RegisterViewModel newRegisterViewModel(PlayerService playerService) {
    return new RegisterViewModel(playerService);
  }
}
