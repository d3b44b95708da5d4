/*
 * Registers HomeViewModel with Hilt's ViewModel lookup. BindsModule puts the instance into a
 * String-keyed ViewModel map, and KeyModule adds the same key string to a set of keys.
 */
package com.milenex.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class HomeViewModel_HiltModules {
  private HomeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.milenex.home.HomeViewModel")
    public abstract ViewModel binds(HomeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // This must be the same literal as the StringKey in BindsModule, so the key entry and the
      // map entry pair up.
      return "com.milenex.home.HomeViewModel";
    }
  }
}
