/*
 * Holds the same class-name string as its Binds counterpart, as a field.
 */
package com.milenex.settings;

public final class SettingViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.milenex.settings.SettingViewModel";
}
