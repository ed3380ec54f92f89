/*
 * Dagger factory that supplies SettingViewModel instances from a PlayerService provider. get and
 * provideInstance do the same work: pull a service, then construct a view model. create wraps a
 * provider, while newSettingViewModel skips providers entirely.
 */
package com.android.jzbplayer.ui.setting;

import com.android.jzbplayer.api.PlayerService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingViewModel_Factory implements Factory<SettingViewModel> {
  private final Provider<PlayerService> playerServiceProvider;

  public SettingViewModel_Factory(Provider<PlayerService> playerServiceProvider) {
    this.playerServiceProvider = playerServiceProvider;
  }

  @Override
  public SettingViewModel get() {
    return provideInstance(playerServiceProvider);
  }

  /**
   * The provider is asked for its service only here, at build time, not when the factory is
   * created.
   */
  public static SettingViewModel provideInstance(Provider<PlayerService> playerServiceProvider) {
    return new SettingViewModel(playerServiceProvider.get());
  }

  public static SettingViewModel_Factory create(Provider<PlayerService> playerServiceProvider) {
    return new SettingViewModel_Factory(playerServiceProvider);
  }

  public static SettingViewModel newSettingViewModel(PlayerService playerService) {
    return new SettingViewModel(playerService);
  }
}
