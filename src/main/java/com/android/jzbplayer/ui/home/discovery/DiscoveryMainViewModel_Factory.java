/*
 * Builds DiscoveryMainViewModel objects for Dagger from two providers, one for a DiscoveryService
 * and one for a DiscoveryCategoryDao. Both are stored at construction. get passes them to
 * provideInstance, which resolves each and calls the two-argument constructor. create offers the
 * provider-based form and newDiscoveryMainViewModel the direct one.
 */
package com.android.jzbplayer.ui.home.discovery;

import com.android.jzbplayer.api.DiscoveryService;
import com.android.jzbplayer.db.DiscoveryCategoryDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DiscoveryMainViewModel_Factory implements Factory<DiscoveryMainViewModel> {
  private final Provider<DiscoveryService> discoveryServiceProvider;

  private final Provider<DiscoveryCategoryDao> daoProvider;

  public DiscoveryMainViewModel_Factory(Provider<DiscoveryService> discoveryServiceProvider,
      Provider<DiscoveryCategoryDao> daoProvider) {
    this.discoveryServiceProvider = discoveryServiceProvider;
    this.daoProvider = daoProvider;
  }

  @Override
  public DiscoveryMainViewModel get() {
    return provideInstance(discoveryServiceProvider, daoProvider);
  }

  public static DiscoveryMainViewModel provideInstance(
      Provider<DiscoveryService> discoveryServiceProvider,
      Provider<DiscoveryCategoryDao> daoProvider) {
    // Java evaluates arguments left to right, so the service provider is queried before the DAO
    // provider; if the first throws, the second is never asked.
    return new DiscoveryMainViewModel(discoveryServiceProvider.get(), daoProvider.get());
  }

  public static DiscoveryMainViewModel_Factory create(
      Provider<DiscoveryService> discoveryServiceProvider,
      Provider<DiscoveryCategoryDao> daoProvider) {
    return new DiscoveryMainViewModel_Factory(discoveryServiceProvider, daoProvider);
  }

  public static DiscoveryMainViewModel newDiscoveryMainViewModel(
      DiscoveryService discoveryService, DiscoveryCategoryDao dao) {
    return new DiscoveryMainViewModel(discoveryService, dao);
  }
}
