/*
 * Builds TagRepository instances for Dagger from a PlayerService provider and a TagDao provider.
 * get delegates to provideInstance, which resolves both providers on every call and constructs a
 * new repository, so no instance is reused at this level. newTagRepository skips the providers and
 * takes ready objects.
 */
package com.android.jzbplayer.repository;

import com.android.jzbplayer.api.PlayerService;
import com.android.jzbplayer.db.TagDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TagRepository_Factory implements Factory<TagRepository> {
  private final Provider<PlayerService> playerServiceProvider;

  private final Provider<TagDao> tagDaoProvider;

  public TagRepository_Factory(
      Provider<PlayerService> playerServiceProvider, Provider<TagDao> tagDaoProvider) {
    this.playerServiceProvider = playerServiceProvider;
    this.tagDaoProvider = tagDaoProvider;
  }

  @Override
  public TagRepository get() {
    return provideInstance(playerServiceProvider, tagDaoProvider);
  }

  public static TagRepository provideInstance(
      Provider<PlayerService> playerServiceProvider, Provider<TagDao> tagDaoProvider) {
    return new TagRepository(playerServiceProvider.get(), tagDaoProvider.get());
  }

  public static TagRepository_Factory create(
      Provider<PlayerService> playerServiceProvider, Provider<TagDao> tagDaoProvider) {
    return new TagRepository_Factory(playerServiceProvider, tagDaoProvider);
  }

  public static TagRepository newTagRepository(PlayerService playerService, TagDao tagDao) {
    return new TagRepository(playerService, tagDao);
  }
}
