/*
 * Registers ScanResultViewModel with Dagger under its fully qualified class name. BindsModule
 * exposes the instance as a ViewModel map entry under that string, and KeyModule puts the
 * identical string into a set of keys.
 */
package com.milenex.smarthologram.scan;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ScanResultViewModel_HiltModules {
  private ScanResultViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The string key equals the value returned by provide below, keeping map entry and key set in
     * step.
     */
    @Binds
    @IntoMap
    @StringKey("com.milenex.smarthologram.scan.ScanResultViewModel")
    public abstract ViewModel binds(ScanResultViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.milenex.smarthologram.scan.ScanResultViewModel";
    }
  }
}
