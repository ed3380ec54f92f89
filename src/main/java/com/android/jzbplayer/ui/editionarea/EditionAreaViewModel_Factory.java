/*
 * Produces EditionAreaViewModel objects for Dagger from a TagRepository provider. get forwards the
 * stored provider to provideInstance, which resolves it and constructs the view model. create
 * offers the provider-based route and newEditionAreaViewModel the direct one.
 */
package com.android.jzbplayer.ui.editionarea;

import com.android.jzbplayer.repository.TagRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditionAreaViewModel_Factory implements Factory<EditionAreaViewModel> {
  private final Provider<TagRepository> tagRepositoryProvider;

  public EditionAreaViewModel_Factory(Provider<TagRepository> tagRepositoryProvider) {
    this.tagRepositoryProvider = tagRepositoryProvider;
  }

  @Override
  public EditionAreaViewModel get() {
    return provideInstance(tagRepositoryProvider);
  }

  public static EditionAreaViewModel provideInstance(
      Provider<TagRepository> tagRepositoryProvider) {
    // The repository is fetched on every call; whether it is shared depends on the provider's own
    // scope.
    return new EditionAreaViewModel(tagRepositoryProvider.get());
  }

  public static EditionAreaViewModel_Factory create(
      Provider<TagRepository> tagRepositoryProvider) {
    return new EditionAreaViewModel_Factory(tagRepositoryProvider);
  }

  public static EditionAreaViewModel newEditionAreaViewModel(TagRepository tagRepository) {
    return new EditionAreaViewModel(tagRepository);
  }

}
