/*
 * Dagger members injector for PlayerApp. It holds a provider of ViewModelProvider.Factory, and
 * injectMembers takes a factory from it and assigns the instance's viewModelFactory field. The
 * static injectViewModelFactory does only the assignment, for callers that already hold a factory.
 */
package com.android.jzbplayer;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlayerApp_MembersInjector implements MembersInjector<PlayerApp> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public PlayerApp_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<PlayerApp> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new PlayerApp_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PlayerApp instance) {
    // get() runs on every injection, so the provider decides whether instances are shared.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(
      PlayerApp instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
