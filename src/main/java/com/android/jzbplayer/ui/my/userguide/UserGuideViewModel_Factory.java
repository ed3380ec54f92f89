/*
 * Creates UserGuideViewModel instances for injection from a PlayerService provider. The factory
 * keeps the provider, and each get() resolves it through provideInstance before calling the
 * constructor. The create and newUserGuideViewModel helpers let wiring code build a factory, or a
 * view model from a service it already has.
 */
package com.android.jzbplayer.ui.my.userguide;

import com.android.jzbplayer.api.PlayerService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserGuideViewModel_Factory implements Factory<UserGuideViewModel> {
  private final Provider<PlayerService> playerServiceProvider;

  public UserGuideViewModel_Factory(Provider<PlayerService> playerServiceProvider) {
    this.playerServiceProvider = playerServiceProvider;
  }

  @Override
  public UserGuideViewModel get() {
    return provideInstance(playerServiceProvider);
  }

  public static UserGuideViewModel provideInstance(
      Provider<PlayerService> playerServiceProvider) {
    // Since the provider is resolved only here, any failure to obtain the service surfaces when a
    // view model is requested.
    return new UserGuideViewModel(playerServiceProvider.get());
  }

  public static UserGuideViewModel_Factory create(
      Provider<PlayerService> playerServiceProvider) {
    return new UserGuideViewModel_Factory(playerServiceProvider);
  }

  public static UserGuideViewModel newUserGuideViewModel(PlayerService playerService) {
    return new UserGuideViewModel(playerService);
  }
}
