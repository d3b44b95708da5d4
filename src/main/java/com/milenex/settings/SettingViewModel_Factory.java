/*
 * Creates SettingViewModel objects for Dagger. The factory keeps a Context provider, and get
 * resolves a Context and passes it to newInstance, which calls the constructor.
 */
package com.milenex.settings;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingViewModel_Factory implements Factory<SettingViewModel> {
  private final Provider<Context> contextProvider;

  public SettingViewModel_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SettingViewModel get() {
    return newInstance(contextProvider.get());
  }

  public static SettingViewModel_Factory create(Provider<Context> contextProvider) {
    return new SettingViewModel_Factory(contextProvider);
  }

  /**
   * Lets callers build the ViewModel straight from a Context, with no provider involved.
   */
  public static SettingViewModel newInstance(Context context) {
    return new SettingViewModel(context);
  }
}
