/*
 * Holds the same class-name string as its Binds counterpart, as a field.
 */
package com.milenex.home;

public final class HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.milenex.home.HomeViewModel";
}
