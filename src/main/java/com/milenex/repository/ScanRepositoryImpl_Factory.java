/*
 * Supplies ScanRepositoryImpl objects to Dagger from a single ScanApi provider. get resolves the
 * ScanApi and delegates to newInstance, which calls the constructor, so each get yields a new
 * repository.
 */
package com.milenex.repository;

import com.milenex.network.retrofit.service.ScanApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScanRepositoryImpl_Factory implements Factory<ScanRepositoryImpl> {
  private final Provider<ScanApi> scanApiProvider;

  public ScanRepositoryImpl_Factory(Provider<ScanApi> scanApiProvider) {
    this.scanApiProvider = scanApiProvider;
  }

  @Override
  public ScanRepositoryImpl get() {
    return newInstance(scanApiProvider.get());
  }

  /**
   * Only wraps the provider; no ScanApi is requested until get runs.
   */
  public static ScanRepositoryImpl_Factory create(Provider<ScanApi> scanApiProvider) {
    return new ScanRepositoryImpl_Factory(scanApiProvider);
  }

  public static ScanRepositoryImpl newInstance(ScanApi scanApi) {
    return new ScanRepositoryImpl(scanApi);
  }
}
