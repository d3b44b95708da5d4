// Stand-in for the SUEZ-X ad SDK's ad view base (not on Maven Central). Ads are not rebuilt: the ad
// server can't be reached here, so every load reports a failure and shows nothing.
package com.suezx.ad;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class SuezxAdView extends FrameLayout {
    public interface OnAdLoadedListener {
        void OnAdLoaded();
    }

    public interface OnAdFailedListener {
        void OnAdFailed(SuezxAdError error, String message);
    }

    public interface OnAdClickedListener {
        void OnAdClicked();
    }

    private OnAdLoadedListener onAdLoadedListener;
    private OnAdFailedListener onAdFailedListener;
    private OnAdClickedListener onAdClickedListener;

    protected SuezxAdView(Context context) {
        super(context);
    }

    public void setOnAdLoadedListener(OnAdLoadedListener listener) {
        onAdLoadedListener = listener;
    }

    public void setOnAdFailedListener(OnAdFailedListener listener) {
        onAdFailedListener = listener;
    }

    public void setOnAdClickedListener(OnAdClickedListener listener) {
        onAdClickedListener = listener;
    }

    public void loadAd() {
        if (onAdFailedListener != null) {
            onAdFailedListener.OnAdFailed(new SuezxAdError("no fill"), "SUEZ-X ads are not available");
        }
    }

    public void destroy() {
        onAdLoadedListener = null;
        onAdFailedListener = null;
        onAdClickedListener = null;
    }
}
