package com.pelrazo.distributionaar;

import com.milenex.smarthologram.utills.CommonData;

/**
 * The distribution module's build facts: it ships inside the app, so its version is the app's.
 */
public final class BuildConfig {
  public static final String VERSION_NAME = CommonData.APP_VERSION;
}
