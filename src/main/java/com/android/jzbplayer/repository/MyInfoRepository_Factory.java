/*
 * Supplies MyInfoRepository instances for dependency injection. get pulls a PlayerService and a
 * UserDao from their providers and builds a fresh repository on every call. create wraps two
 * providers in a factory. newMyInfoRepository builds a repository from dependencies that are
 * already resolved.
 */
package com.android.jzbplayer.repository;

import com.android.jzbplayer.api.PlayerService;
import com.android.jzbplayer.db.UserDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyInfoRepository_Factory implements Factory<MyInfoRepository> {
  private final Provider<PlayerService> playerServiceProvider;

  private final Provider<UserDao> userDaoProvider;

  public MyInfoRepository_Factory(
      Provider<PlayerService> playerServiceProvider, Provider<UserDao> userDaoProvider) {
    this.playerServiceProvider = playerServiceProvider;
    this.userDaoProvider = userDaoProvider;
  }

  @Override
  public MyInfoRepository get() {
    // Both providers are consulted on each call, so this factory adds no caching of its own.
    return provideInstance(playerServiceProvider, userDaoProvider);
  }

  public static MyInfoRepository provideInstance(
      Provider<PlayerService> playerServiceProvider, Provider<UserDao> userDaoProvider) {
    return new MyInfoRepository(playerServiceProvider.get(), userDaoProvider.get());
  }

  public static MyInfoRepository_Factory create(
      Provider<PlayerService> playerServiceProvider, Provider<UserDao> userDaoProvider) {
    return new MyInfoRepository_Factory(playerServiceProvider, userDaoProvider);
  }

  public static MyInfoRepository newMyInfoRepository(PlayerService playerService, UserDao userDao) {
    return new MyInfoRepository(playerService, userDao);
  }
}
