/*
 * Static setters, one per dependency, that each write the given object straight into a matching
 * MainActivity field. Each touches only its own field, so call order does not matter, and none
 * checks its arguments for null; the activity's fields must be visible within this package for
 * these assignments to compile.
 */
package com.milenex.smarthologram.main;

import com.milenex.repository.local.PushNotificationRepository;
import com.milenex.repository.network.CommonRepository;
import com.milenex.repository.network.UserRepository;
import com.milenex.smarthologram.utills.AppInfoUpdate;

public final class MainActivity_MembersInjector {
  public static void injectUserRepository(MainActivity instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectCommonRepository(MainActivity instance,
      CommonRepository commonRepository) {
    instance.commonRepository = commonRepository;
  }

  public static void injectPushNotificationRepository(MainActivity instance,
      PushNotificationRepository pushNotificationRepository) {
    instance.pushNotificationRepository = pushNotificationRepository;
  }

  public static void injectAppInfoUpdate(MainActivity instance, AppInfoUpdate appInfoUpdate) {
    instance.appInfoUpdate = appInfoUpdate;
  }
}
