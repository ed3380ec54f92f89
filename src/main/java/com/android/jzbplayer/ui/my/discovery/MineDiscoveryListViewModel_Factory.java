/*
 * Builds MineDiscoveryListViewModel objects, which depend on a DiscoveryService and not on the
 * PlayerService that most neighbouring view models take. The factory keeps that provider, and
 * get() routes through provideInstance, which fetches a service and constructs the view model. The
 * static helpers expose the same path for callers holding a provider or a service.
 */
package com.android.jzbplayer.ui.my.discovery;

import com.android.jzbplayer.api.DiscoveryService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MineDiscoveryListViewModel_Factory implements Factory<MineDiscoveryListViewModel> {
  private final Provider<DiscoveryService> discoveryServiceProvider;

  public MineDiscoveryListViewModel_Factory(
      Provider<DiscoveryService> discoveryServiceProvider) {
    this.discoveryServiceProvider = discoveryServiceProvider;
  }

  @Override
  public MineDiscoveryListViewModel get() {
    return provideInstance(discoveryServiceProvider);
  }

  public static MineDiscoveryListViewModel provideInstance(
      Provider<DiscoveryService> discoveryServiceProvider) {
    // The service is fetched at construction time, not when the factory is built, and every call
    // makes a new view model.
    return new MineDiscoveryListViewModel(discoveryServiceProvider.get());
  }

  public static MineDiscoveryListViewModel_Factory create(
      Provider<DiscoveryService> discoveryServiceProvider) {
    return new MineDiscoveryListViewModel_Factory(discoveryServiceProvider);
  }

  public static MineDiscoveryListViewModel newMineDiscoveryListViewModel(
      DiscoveryService discoveryService) {
    return new MineDiscoveryListViewModel(discoveryService);
  }
}
