/*
 * Builds ScanResultViewModel instances for Dagger from four providers held in fields. create wraps
 * the providers in a factory. Each get call asks every provider for a value, in the order context,
 * scan repository, device tag repository, scan history repository, and passes them to newInstance,
 * which calls the constructor. Whether those dependencies are shared or new on each call depends
 * on how their providers are scoped, not on this class.
 */
package com.milenex.smarthologram.scan;

import android.content.Context;

import com.milenex.repository.ScanHistoryRepository;
import com.milenex.repository.ScanRepository;
import com.milenex.repository.local.DeviceTagRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScanResultViewModel_Factory implements Factory<ScanResultViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<ScanRepository> scanRepositoryProvider;

  private final Provider<DeviceTagRepository> deviceTagRepositoryProvider;

  private final Provider<ScanHistoryRepository> scanHistoryRepositoryProvider;

  /**
   * The providers are stored, not resolved, so no dependency is created until get runs.
   */
  public ScanResultViewModel_Factory(Provider<Context> contextProvider,
      Provider<ScanRepository> scanRepositoryProvider,
      Provider<DeviceTagRepository> deviceTagRepositoryProvider,
      Provider<ScanHistoryRepository> scanHistoryRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.scanRepositoryProvider = scanRepositoryProvider;
    this.deviceTagRepositoryProvider = deviceTagRepositoryProvider;
    this.scanHistoryRepositoryProvider = scanHistoryRepositoryProvider;
  }

  /**
   * Nothing is cached here, so two calls return two distinct view model objects.
   */
  @Override
  public ScanResultViewModel get() {
    return newInstance(contextProvider.get(), scanRepositoryProvider.get(), deviceTagRepositoryProvider.get(), scanHistoryRepositoryProvider.get());
  }

  public static ScanResultViewModel_Factory create(Provider<Context> contextProvider,
      Provider<ScanRepository> scanRepositoryProvider,
      Provider<DeviceTagRepository> deviceTagRepositoryProvider,
      Provider<ScanHistoryRepository> scanHistoryRepositoryProvider) {
    return new ScanResultViewModel_Factory(contextProvider, scanRepositoryProvider, deviceTagRepositoryProvider, scanHistoryRepositoryProvider);
  }

  /**
   * Being static, this lets code that already holds the four dependencies build the view model
   * without any providers.
   */
  public static ScanResultViewModel newInstance(Context context, ScanRepository scanRepository,
      DeviceTagRepository deviceTagRepository, ScanHistoryRepository scanHistoryRepository) {
    return new ScanResultViewModel(context, scanRepository, deviceTagRepository, scanHistoryRepository);
  }
}
