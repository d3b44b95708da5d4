/*
 * Stores the fully qualified view model class name as a string constant.
 */
package com.milenex.smarthologram.main;

public final class MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.milenex.smarthologram.main.MainViewModel";
}
