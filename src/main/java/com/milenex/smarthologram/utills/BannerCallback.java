/*
 * Its two methods split a banner request's outcome into loaded and failed.
 */
package com.milenex.smarthologram.utills;

/**
 * Told by BannerApplication whether the banner it requested arrived.
 */
public interface BannerCallback {
    void onBannerLoaded();

    void onBannerFailed();
}
