package com.milenex.smarthologram.network;

/**
 * Body of RetrofitApi.getScanEventLabel, which nothing calls; the current scan sends
 * com.milenex.data.request.RequestCheckPromotionModel instead. It carries no fields.
 */
public class PromotionScanReqModel {
}
