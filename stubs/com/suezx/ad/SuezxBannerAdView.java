// Stand-in for the SUEZ-X banner view (not on Maven Central); see SuezxAdView.
package com.suezx.ad;

import android.content.Context;

/**
 * Only stores the banner settings; nothing in this stub reads them.
 */
public class SuezxBannerAdView extends SuezxAdView {
    private String publisherId;
    private String inventoryId;
    private int adHeight;
    private boolean autoRefresh;

    public SuezxBannerAdView(Context context) {
        super(context);
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public void setInventoryId(String inventoryId) {
        this.inventoryId = inventoryId;
    }

    public void setAdHeight(int adHeight) {
        this.adHeight = adHeight;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }
}
