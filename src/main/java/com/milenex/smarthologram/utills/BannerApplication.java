/*
 * Sets up the InMobi SDK when the app starts and loads banner ads in the background. Successful
 * banners go into a queue. Callers can add a callback through requestBanner, and each ad result is
 * given to the oldest waiting callback. Results and callbacks are matched by arrival order, not
 * tied to the request that made them.
 */
package com.milenex.smarthologram.utills;

import android.support.multidex.MultiDexApplication;

import com.inmobi.ads.InMobiAdRequest;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.sdk.InMobiSdk;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class BannerApplication extends MultiDexApplication {
    /**
     * Each successfully loaded banner is appended here.
     */
    BlockingQueue<InMobiBanner> loadedBanners;
    /**
     * Waiting callbacks in first-in, first-out order; each one gets exactly one result.
     */
    BlockingQueue<BannerCallback> callbacks;

    InMobiAdRequest adRequest;
    InMobiBanner.BannerAdRequestListener adRequestListener;

    public BannerApplication() {
        // Created in the constructor so both queues exist before onCreate makes the first request.
        loadedBanners = new LinkedBlockingQueue<>();
        callbacks = new LinkedBlockingQueue<>();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        InMobiSdk.init(this, "YOUR_INMOBI_ACCOUNT_ID");
        InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);

        // Built once and reused for every banner request.
        adRequest = new InMobiAdRequest.Builder(1497739330511L)
                .setMonetizationContext(InMobiAdRequest.MonetizationContext.MONETIZATION_CONTEXT_ACTIVITY)
                .setSlotSize(-1, -1).build();

        adRequestListener = new InMobiBanner.BannerAdRequestListener() {
            @Override
            public void onAdRequestCompleted(InMobiAdRequestStatus status, InMobiBanner banner) {
                // Only NO_ERROR with a non-null banner counts as loaded; anything else is reported
                // as a failure.
                if (status.getStatusCode() == InMobiAdRequestStatus.StatusCode.NO_ERROR && banner != null) {
                    loadedBanners.offer(banner);
                    dispatchResult(true);
                } else {
                    dispatchResult(false);
                }
            }
        };

        // Warm-up request with no callback, so its result goes to whichever callback is waiting
        // when it arrives, or to none.
        requestBanner(null);
    }

    public void requestBanner(BannerCallback callback) {
        // A null callback is allowed: the ad is still requested, but nothing is queued to hear the
        // result.
        if (callback != null) callbacks.offer(callback);

        InMobiBanner.requestAd(this, adRequest, adRequestListener);
    }

    private void dispatchResult(boolean loaded) {
        // poll returns null on an empty queue, so a result with no waiting callback is dropped; a
        // loaded banner is still kept in loadedBanners.
        BannerCallback callback = callbacks.poll();
        if (callback != null) {
            if (loaded) callback.onBannerLoaded();
            else callback.onBannerFailed();
        }
    }
}
