/*
 * Creates DiscoveryListViewModel objects for Dagger. A DiscoveryService provider is captured at
 * construction, then resolved anew inside provideInstance each time get is called, so every
 * request gets a separately built view model.
 */
package com.android.jzbplayer.ui.home.discovery;

import com.android.jzbplayer.api.DiscoveryService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DiscoveryListViewModel_Factory implements Factory<DiscoveryListViewModel> {
  private final Provider<DiscoveryService> discoveryServiceProvider;

  public DiscoveryListViewModel_Factory(Provider<DiscoveryService> discoveryServiceProvider) {
    this.discoveryServiceProvider = discoveryServiceProvider;
  }

  @Override
  public DiscoveryListViewModel get() {
    return provideInstance(discoveryServiceProvider);
  }

  public static DiscoveryListViewModel provideInstance(
      Provider<DiscoveryService> discoveryServiceProvider) {
    return new DiscoveryListViewModel(discoveryServiceProvider.get());
  }

  /**
   * Same effect as calling the constructor, offered as a static entry point.
   */
  public static DiscoveryListViewModel_Factory create(
      Provider<DiscoveryService> discoveryServiceProvider) {
    return new DiscoveryListViewModel_Factory(discoveryServiceProvider);
  }

  /**
   * Skips the provider step, for callers that already hold a DiscoveryService.
   */
  public static DiscoveryListViewModel newDiscoveryListViewModel(
      DiscoveryService discoveryService) {
    return new DiscoveryListViewModel(discoveryService);
  }
}
