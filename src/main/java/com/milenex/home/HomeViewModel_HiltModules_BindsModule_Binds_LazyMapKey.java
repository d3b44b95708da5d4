/*
 * Stores the fully qualified view model class name as a string constant.
 */
package com.milenex.home;

public final class HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.milenex.home.HomeViewModel";
}
