/*
 * Bridges a SUEZ-X banner into MoPub's custom event banner flow. loadBanner reads a publisher id,
 * an inventory id and an optional height from the server extras. It then builds a
 * SuezxBannerAdView, sets this object as its loaded, failed and clicked listener, and starts one
 * load. The SDK callbacks are forwarded to the stored MoPub listener, so loadBanner must run
 * before any callback arrives, and onInvalidate detaches and destroys the view.
 */
package ScanTag.ndk.det.suezxsma;

import android.content.Context;
import android.util.Log;

import com.mopub.common.util.Views;
import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.MoPubErrorCode;
import com.suezx.ad.SuezxAdError;
import com.suezx.ad.SuezxAdView;
import com.suezx.ad.SuezxBannerAdView;

import java.util.Map;

public class MopubSuezxBannerAdapter extends CustomEventBanner implements SuezxAdView.OnAdLoadedListener, SuezxAdView.OnAdFailedListener, SuezxAdView.OnAdClickedListener {

    //use by SUEZ-X SDK Log Tag
    private final static String TAG = "SUEZ-X";

    //SUEZ-X SDK Adapter Param
    private String pubid;
    private String ii;
    private int height;

    private SuezxBannerAdView bannerAdView;
    /**
     * Saved by loadBanner before anything else, because every SDK callback below dereferences it
     * to report back to MoPub.
     */
    private CustomEventBannerListener mBannerListener;

    // Setup a Banner Ad Request.
    @Override
    protected void loadBanner(
            Context context,
            CustomEventBannerListener customEventBannerListener,
            Map<String, Object> localExtras,
            Map<String, String> serverExtras) {
        mBannerListener = customEventBannerListener;
        // Inspect server payload for valid Pubid and II
        if (serverExtrasAreValid(serverExtras)) {
            pubid = serverExtras.get("pi");
            ii = serverExtras.get("ii");

            // When "h" is absent the height defaults to 50. A present but non-numeric value makes
            // Integer.valueOf throw NumberFormatException out of loadBanner.
            if(serverExtras.get("h") == null) {
                height = 50;
            } else {
                height = Integer.valueOf(serverExtras.get("h"));
            }

            //SUEZ-X SDK Banner Create & Settings
            bannerAdView = new SuezxBannerAdView(context);
            bannerAdView.setOnAdLoadedListener(this);
            bannerAdView.setOnAdFailedListener(this);
            bannerAdView.setOnAdClickedListener(this);

            bannerAdView.setPublisherId(pubid);
            bannerAdView.setInventoryId(ii);
            bannerAdView.setAdHeight(height);

            //SUEZ-X SDK Banner does not auto refresh
            bannerAdView.setAutoRefresh(false);

            // Listeners and ids are set before this call, so any callback the load produces
            // already reaches this adapter.
            bannerAdView.loadAd();
        } else {
            // Missing "pi" or "ii" fails at once with a configuration error, and no SDK view is
            // created, so bannerAdView stays null.
            mBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }

    // Checking to make sure that the reference pubid, and ii are provided and are strings.
    private boolean serverExtrasAreValid(Map<String, String> serverExtras) {
        final String pubid = serverExtras.get("pi");
        final String ii = serverExtras.get("ii");
        // instanceof is false for null, so this is true only when both keys map to non-null
        // values.
        return (pubid instanceof String && ii instanceof String);
    }

    // Here we should clean up our ad and remove it from view.
    @Override
    protected void onInvalidate() {

        // The null check turns a repeat call, or a call after a rejected configuration, into a
        // no-op, and clearing the field keeps the view from being destroyed twice.
        if (bannerAdView != null) {
            Views.removeFromParent(bannerAdView);

            bannerAdView.destroy();
            bannerAdView = null;
        }
    }

    @Override
    public void OnAdClicked(){
        Log.d(TAG, "SUEZ-X banner ad clicked.");
        mBannerListener.onBannerClicked();
    }

    @Override
    public void OnAdFailed(SuezxAdError errorCode, String errorMessage) {
        Log.d(TAG, "SUEZ-X banner ad failed to load. : " + errorMessage);
        // Every SDK failure is reported to MoPub as NETWORK_NO_FILL whatever its error code, and
        // the SDK's message only reaches the log.
        mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
    }

    @Override
    public void OnAdLoaded() {
        Log.d(TAG, "SUEZ-X banner ad loaded successfully. Showing ad...");
        // Hands MoPub the same view built in loadBanner for display.
        mBannerListener.onBannerLoaded(bannerAdView);
    }

}
