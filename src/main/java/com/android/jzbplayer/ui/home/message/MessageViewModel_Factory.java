/*
 * Supplies MessageViewModel objects to dependency injection from a PlayerService provider. get()
 * goes through provideInstance, which asks the provider for a service on each call and constructs
 * a fresh view model, so nothing is cached here. create wraps a provider, and newMessageViewModel
 * builds one straight from a service.
 */
package com.android.jzbplayer.ui.home.message;

import com.android.jzbplayer.api.PlayerService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageViewModel_Factory implements Factory<MessageViewModel> {
  private final Provider<PlayerService> playerServiceProvider;

  public MessageViewModel_Factory(Provider<PlayerService> playerServiceProvider) {
    this.playerServiceProvider = playerServiceProvider;
  }

  @Override
  public MessageViewModel get() {
    return provideInstance(playerServiceProvider);
  }

  public static MessageViewModel provideInstance(Provider<PlayerService> playerServiceProvider) {
    return new MessageViewModel(playerServiceProvider.get());
  }

  public static MessageViewModel_Factory create(Provider<PlayerService> playerServiceProvider) {
    return new MessageViewModel_Factory(playerServiceProvider);
  }

  public static MessageViewModel newMessageViewModel(PlayerService playerService) {
    return new MessageViewModel(playerService);
  }
}
