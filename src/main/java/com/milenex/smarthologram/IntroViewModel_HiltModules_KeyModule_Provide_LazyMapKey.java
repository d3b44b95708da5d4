/*
 * Holds the same class-name string as its Binds counterpart, as a field.
 */
package com.milenex.smarthologram;

public final class IntroViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.milenex.smarthologram.IntroViewModel";
}
