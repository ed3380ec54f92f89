/*
 * Supplies DiscoveryDetailViewModel instances to Dagger from a DiscoveryService provider. The
 * factory keeps only that provider. get hands it to the static provideInstance, which resolves a
 * service and constructs the view model, and create is a static equivalent of the constructor.
 */
package com.android.jzbplayer.ui.home.discovery;

import com.android.jzbplayer.api.DiscoveryService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DiscoveryDetailViewModel_Factory implements Factory<DiscoveryDetailViewModel> {
  /**
   * Final and set once, so every get uses the same provider.
   */
  private final Provider<DiscoveryService> discoveryServiceProvider;

  public DiscoveryDetailViewModel_Factory(
      Provider<DiscoveryService> discoveryServiceProvider) {
    this.discoveryServiceProvider = discoveryServiceProvider;
  }

  @Override
  public DiscoveryDetailViewModel get() {
    return provideInstance(discoveryServiceProvider);
  }

  public static DiscoveryDetailViewModel provideInstance(
      Provider<DiscoveryService> discoveryServiceProvider) {
    return new DiscoveryDetailViewModel(discoveryServiceProvider.get());
  }

  public static DiscoveryDetailViewModel_Factory create(
      Provider<DiscoveryService> discoveryServiceProvider) {
    return new DiscoveryDetailViewModel_Factory(discoveryServiceProvider);
  }

  /**
   * Constructs directly from an already resolved service.
   */
  public static DiscoveryDetailViewModel newDiscoveryDetailViewModel(
      DiscoveryService discoveryService) {
    return new DiscoveryDetailViewModel(discoveryService);
  }
}
