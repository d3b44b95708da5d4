/*
 * Produces UserRepositoryImpl objects for Dagger from three providers: a Context, an AccountApi
 * and a SnsLoginHandler. The public constructor and create only store the providers. get resolves
 * the three in that order and hands them to newInstance, which passes them straight to the
 * repository constructor.
 */
package com.milenex.repository;

import android.content.Context;

import com.milenex.data.login.SnsLoginHandler;
import com.milenex.network.retrofit.service.AccountApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserRepositoryImpl_Factory implements Factory<UserRepositoryImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<AccountApi> accountApiProvider;

  /**
   * The declared type is SnsLoginHandler, so the repository receives whatever the graph binds to
   * that type, whatever this field is called.
   */
  private final Provider<SnsLoginHandler> naverLoginHandlerProvider;

  public UserRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<AccountApi> accountApiProvider,
      Provider<SnsLoginHandler> naverLoginHandlerProvider) {
    this.contextProvider = contextProvider;
    this.accountApiProvider = accountApiProvider;
    this.naverLoginHandlerProvider = naverLoginHandlerProvider;
  }

  @Override
  public UserRepositoryImpl get() {
    // Argument order must match newInstance and the repository constructor; the providers are
    // resolved left to right on every call.
    return newInstance(contextProvider.get(), accountApiProvider.get(), naverLoginHandlerProvider.get());
  }

  public static UserRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<AccountApi> accountApiProvider,
      Provider<SnsLoginHandler> naverLoginHandlerProvider) {
    return new UserRepositoryImpl_Factory(contextProvider, accountApiProvider, naverLoginHandlerProvider);
  }

  /**
   * Builds the repository directly from already resolved arguments, without going through
   * providers.
   */
  public static UserRepositoryImpl newInstance(Context context, AccountApi accountApi,
      SnsLoginHandler naverLoginHandler) {
    return new UserRepositoryImpl(context, accountApi, naverLoginHandler);
  }
}
