/*
 * Stores the fully qualified view model class name as a string constant.
 */
package com.milenex.settings;

public final class SettingViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.milenex.settings.SettingViewModel";
}
