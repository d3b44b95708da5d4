/*
 * Holds the same class-name string as its Binds counterpart, as a field.
 */
package com.milenex.smarthologram.main;

public final class MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.milenex.smarthologram.main.MainViewModel";
}
