/*
 * Assigns the given AppInfoUpdate straight to the application's field, without null checks.
 */
package com.milenex.smarthologram;

import com.milenex.smarthologram.utills.AppInfoUpdate;

public final class Application_MembersInjector {
  public static void injectAppInfoUpdate(Application instance, AppInfoUpdate appInfoUpdate) {
    instance.appInfoUpdate = appInfoUpdate;
  }
}
