/*
 * Provides DiscoveryPublishViewModel objects to Dagger from a DiscoveryService provider. get
 * routes through provideInstance, which resolves the service and builds a new view model on every
 * call. create wraps a provider in a factory, and newDiscoveryPublishViewModel takes a resolved
 * service directly.
 */
package com.android.jzbplayer.ui.home.discovery;

import com.android.jzbplayer.api.DiscoveryService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DiscoveryPublishViewModel_Factory implements Factory<DiscoveryPublishViewModel> {
  private final Provider<DiscoveryService> discoveryServiceProvider;

  public DiscoveryPublishViewModel_Factory(
      Provider<DiscoveryService> discoveryServiceProvider) {
    this.discoveryServiceProvider = discoveryServiceProvider;
  }

  @Override
  public DiscoveryPublishViewModel get() {
    return provideInstance(discoveryServiceProvider);
  }

  public static DiscoveryPublishViewModel provideInstance(
      Provider<DiscoveryService> discoveryServiceProvider) {
    // Nothing is cached here; any sharing of the service comes from the provider passed in.
    return new DiscoveryPublishViewModel(discoveryServiceProvider.get());
  }

  public static DiscoveryPublishViewModel_Factory create(
      Provider<DiscoveryService> discoveryServiceProvider) {
    return new DiscoveryPublishViewModel_Factory(discoveryServiceProvider);
  }

  public static DiscoveryPublishViewModel newDiscoveryPublishViewModel(
      DiscoveryService discoveryService) {
    return new DiscoveryPublishViewModel(discoveryService);
  }
}
