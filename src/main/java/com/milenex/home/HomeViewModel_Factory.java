/*
 * Builds HomeViewModel instances for Dagger. The factory keeps one Provider per constructor
 * argument. Each get call pulls a value from both providers and passes them, in constructor order,
 * to newInstance.
 */
package com.milenex.home;

import android.content.Context;

import com.milenex.repository.network.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public HomeViewModel_Factory(Provider<Context> contextProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public HomeViewModel get() {
    // Every call asks both providers again and returns a new HomeViewModel; nothing is cached in
    // this factory.
    return newInstance(contextProvider.get(), userRepositoryProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<Context> contextProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new HomeViewModel_Factory(contextProvider, userRepositoryProvider);
  }

  /**
   * Direct path for callers that already hold the two arguments and need no providers.
   */
  public static HomeViewModel newInstance(Context context, UserRepository userRepository) {
    return new HomeViewModel(context, userRepository);
  }
}
