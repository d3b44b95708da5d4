package com.milenex.smarthologram.network;

/**
 * Reply type of RetrofitApi.getScanEventLabel, which nothing calls; the current scan reads
 * com.milenex.data.request.EventScanResModel instead. It carries no fields.
 */
public class PromotionScanResModel {
}
