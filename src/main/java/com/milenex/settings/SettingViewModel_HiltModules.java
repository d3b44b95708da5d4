/*
 * Makes SettingViewModel findable by Hilt. BindsModule maps the class-name string to the ViewModel
 * in a multibound map, and KeyModule contributes the same string to a multibound set of keys.
 */
package com.milenex.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SettingViewModel_HiltModules {
  private SettingViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.milenex.settings.SettingViewModel")
    public abstract ViewModel binds(SettingViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must stay identical to the StringKey in BindsModule, or the two registrations no longer
      // refer to the same entry.
      return "com.milenex.settings.SettingViewModel";
    }
  }
}
