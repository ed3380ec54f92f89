/*
 * Supplies MyInfoViewModel objects from a PlayerService and a MyInfoRepository. The factory keeps
 * both providers, and get() forwards them to provideInstance, which resolves each one and calls
 * the constructor. The dependencies come in the opposite order from MineViewModel_Factory: the
 * service comes first and the repository second.
 */
package com.android.jzbplayer.ui.my;

import com.android.jzbplayer.api.PlayerService;
import com.android.jzbplayer.repository.MyInfoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyInfoViewModel_Factory implements Factory<MyInfoViewModel> {
  private final Provider<PlayerService> playerServiceProvider;

  private final Provider<MyInfoRepository> myInfoRepositoryProvider;

  public MyInfoViewModel_Factory(Provider<PlayerService> playerServiceProvider,
      Provider<MyInfoRepository> myInfoRepositoryProvider) {
    this.playerServiceProvider = playerServiceProvider;
    this.myInfoRepositoryProvider = myInfoRepositoryProvider;
  }

  @Override
  public MyInfoViewModel get() {
    return provideInstance(playerServiceProvider, myInfoRepositoryProvider);
  }

  public static MyInfoViewModel provideInstance(Provider<PlayerService> playerServiceProvider,
      Provider<MyInfoRepository> myInfoRepositoryProvider) {
    // The service provider is resolved before the repository provider, following Java's
    // left-to-right argument evaluation, and a new view model is made on every call.
    return new MyInfoViewModel(playerServiceProvider.get(), myInfoRepositoryProvider.get());
  }

  public static MyInfoViewModel_Factory create(Provider<PlayerService> playerServiceProvider,
      Provider<MyInfoRepository> myInfoRepositoryProvider) {
    return new MyInfoViewModel_Factory(playerServiceProvider, myInfoRepositoryProvider);
  }

  /**
   * Builds directly from resolved objects; swapping the two arguments would not compile, since
   * their types differ.
   */
  public static MyInfoViewModel newMyInfoViewModel(PlayerService playerService,
      MyInfoRepository myInfoRepository) {
    return new MyInfoViewModel(playerService, myInfoRepository);
  }
}
