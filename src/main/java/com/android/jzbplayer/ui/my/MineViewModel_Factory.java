/*
 * Supplies MineViewModel objects, each built from a MyInfoRepository and a PlayerService. The
 * factory stores one provider for each dependency, and get() forwards both to provideInstance.
 * That method resolves them and passes them to the constructor in the same order the providers
 * were given.
 */
package com.android.jzbplayer.ui.my;

import com.android.jzbplayer.api.PlayerService;
import com.android.jzbplayer.repository.MyInfoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MineViewModel_Factory implements Factory<MineViewModel> {
  private final Provider<MyInfoRepository> myInfoRepositoryProvider;

  private final Provider<PlayerService> playerServiceProvider;

  public MineViewModel_Factory(Provider<MyInfoRepository> myInfoRepositoryProvider,
      Provider<PlayerService> playerServiceProvider) {
    this.myInfoRepositoryProvider = myInfoRepositoryProvider;
    this.playerServiceProvider = playerServiceProvider;
  }

  @Override
  public MineViewModel get() {
    return provideInstance(myInfoRepositoryProvider, playerServiceProvider);
  }

  public static MineViewModel provideInstance(
      Provider<MyInfoRepository> myInfoRepositoryProvider,
      Provider<PlayerService> playerServiceProvider) {
    // Java evaluates arguments left to right, so the repository provider is asked before the
    // service provider, and a failure in the first stops the second from being called.
    return new MineViewModel(myInfoRepositoryProvider.get(), playerServiceProvider.get());
  }

  public static MineViewModel_Factory create(
      Provider<MyInfoRepository> myInfoRepositoryProvider,
      Provider<PlayerService> playerServiceProvider) {
    return new MineViewModel_Factory(myInfoRepositoryProvider, playerServiceProvider);
  }

  /**
   * Takes dependencies already resolved, so no provider is consulted; the argument order must
   * match the constructor, repository first and service second.
   */
  public static MineViewModel newMineViewModel(MyInfoRepository myInfoRepository,
      PlayerService playerService) {
    return new MineViewModel(myInfoRepository, playerService);
  }
}
