/*
 * Builds ScanViewModel instances for Dagger from six providers kept in fields. create wraps the
 * providers in a factory. Each get call asks all six providers for a value and passes the results
 * to newInstance, which calls the ScanViewModel constructor. The order is context, scan
 * repository, device tag repository, promotion repository, scan history repository, network
 * connection. That order must match the constructor's parameter order, since several parameters
 * would be misassigned if two of the same type were ever swapped.
 */
package com.milenex.smarthologram.scan;

import android.content.Context;

import com.milenex.network.NetworkConnection;
import com.milenex.repository.ScanHistoryRepository;
import com.milenex.repository.ScanRepository;
import com.milenex.repository.local.DeviceTagRepository;
import com.milenex.repository.network.promotion.PromotionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScanViewModel_Factory implements Factory<ScanViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<ScanRepository> scanRepositoryProvider;

  private final Provider<DeviceTagRepository> deviceTagRepositoryProvider;

  private final Provider<PromotionRepository> promotionRepositoryProvider;

  /**
   * Typed as the ScanHistoryRepository interface despite its field name; whichever implementation
   * Dagger binds to that type is supplied.
   */
  private final Provider<ScanHistoryRepository> scanHistoryRepositoryImplProvider;

  private final Provider<NetworkConnection> networkConnectionProvider;

  /**
   * Only references are kept here; no dependency is created until get runs.
   */
  public ScanViewModel_Factory(Provider<Context> contextProvider,
      Provider<ScanRepository> scanRepositoryProvider,
      Provider<DeviceTagRepository> deviceTagRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<ScanHistoryRepository> scanHistoryRepositoryImplProvider,
      Provider<NetworkConnection> networkConnectionProvider) {
    this.contextProvider = contextProvider;
    this.scanRepositoryProvider = scanRepositoryProvider;
    this.deviceTagRepositoryProvider = deviceTagRepositoryProvider;
    this.promotionRepositoryProvider = promotionRepositoryProvider;
    this.scanHistoryRepositoryImplProvider = scanHistoryRepositoryImplProvider;
    this.networkConnectionProvider = networkConnectionProvider;
  }

  /**
   * A new view model is constructed on every call. Repeated calls share a dependency only if its
   * provider returns the same object each time.
   */
  @Override
  public ScanViewModel get() {
    return newInstance(contextProvider.get(), scanRepositoryProvider.get(), deviceTagRepositoryProvider.get(), promotionRepositoryProvider.get(), scanHistoryRepositoryImplProvider.get(), networkConnectionProvider.get());
  }

  public static ScanViewModel_Factory create(Provider<Context> contextProvider,
      Provider<ScanRepository> scanRepositoryProvider,
      Provider<DeviceTagRepository> deviceTagRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<ScanHistoryRepository> scanHistoryRepositoryImplProvider,
      Provider<NetworkConnection> networkConnectionProvider) {
    return new ScanViewModel_Factory(contextProvider, scanRepositoryProvider, deviceTagRepositoryProvider, promotionRepositoryProvider, scanHistoryRepositoryImplProvider, networkConnectionProvider);
  }

  /**
   * Callers holding the six dependencies directly can build the view model here without going
   * through providers.
   */
  public static ScanViewModel newInstance(Context context, ScanRepository scanRepository,
      DeviceTagRepository deviceTagRepository, PromotionRepository promotionRepository,
      ScanHistoryRepository scanHistoryRepositoryImpl, NetworkConnection networkConnection) {
    return new ScanViewModel(context, scanRepository, deviceTagRepository, promotionRepository, scanHistoryRepositoryImpl, networkConnection);
  }
}
