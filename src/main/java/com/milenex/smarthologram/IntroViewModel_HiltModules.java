/*
 * Registers IntroViewModel with Hilt's ViewModel factory. BindsModule adds the instance to a
 * ViewModel map under its class-name key, and KeyModule adds that key to a set of strings.
 * Application_HiltComponents installs KeyModule in ActivityRetainedC and BindsModule in
 * ViewModelC.
 */
package com.milenex.smarthologram;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class IntroViewModel_HiltModules {
  private IntroViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.milenex.smarthologram.IntroViewModel")
    public abstract ViewModel binds(IntroViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must match the StringKey literal in BindsModule exactly.
      return "com.milenex.smarthologram.IntroViewModel";
    }
  }
}
