/*
 * Creates IntroViewModel objects for Dagger from a Context provider and a NaverLoginHandler
 * provider. get resolves both, in that order, and passes them to newInstance, which calls the
 * constructor.
 */
package com.milenex.smarthologram;

import android.content.Context;

import com.milenex.login.handler.NaverLoginHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IntroViewModel_Factory implements Factory<IntroViewModel> {
  private final Provider<Context> contextProvider;

  /**
   * Requested as the NaverLoginHandler type itself, whereas UserRepositoryImpl_Factory asks for
   * SnsLoginHandler. The graph must therefore provide this exact type.
   */
  private final Provider<NaverLoginHandler> naverLoginHandlerProvider;

  public IntroViewModel_Factory(Provider<Context> contextProvider,
      Provider<NaverLoginHandler> naverLoginHandlerProvider) {
    this.contextProvider = contextProvider;
    this.naverLoginHandlerProvider = naverLoginHandlerProvider;
  }

  @Override
  public IntroViewModel get() {
    // Both providers are asked on every call, and each call returns a fresh IntroViewModel.
    return newInstance(contextProvider.get(), naverLoginHandlerProvider.get());
  }

  public static IntroViewModel_Factory create(Provider<Context> contextProvider,
      Provider<NaverLoginHandler> naverLoginHandlerProvider) {
    return new IntroViewModel_Factory(contextProvider, naverLoginHandlerProvider);
  }

  public static IntroViewModel newInstance(Context context, NaverLoginHandler naverLoginHandler) {
    return new IntroViewModel(context, naverLoginHandler);
  }
}
