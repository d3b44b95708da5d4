/*
 * Registers MainViewModel with Dagger under its fully qualified class name. BindsModule puts the
 * instance into a map of ViewModel entries keyed by that string, and KeyModule adds the same
 * string to a set of keys, so both collections name the same class.
 */
package com.milenex.smarthologram.main;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class MainViewModel_HiltModules {
  private MainViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds hands Dagger's existing way of building MainViewModel into the map as a plain
     * ViewModel, so nothing is constructed here.
     */
    @Binds
    @IntoMap
    @StringKey("com.milenex.smarthologram.main.MainViewModel")
    public abstract ViewModel binds(MainViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.milenex.smarthologram.main.MainViewModel";
    }
  }
}
