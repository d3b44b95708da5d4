/*
 * Plain holder for one scan history entry. The row's columns come first, then the contents split
 * out for display as vCard, e-mail, location, phone, SMS, message or URL fields, all public and
 * set directly.
 */
package com.milenex.smarthologram.db.storage;

import android.graphics.Bitmap;

/**
 * One row of history_table (id, code type, result type, image, save time, contents) and the
 * fields ConvertQRData splits the contents into for display.
 */
public class HistoryStorage {
    public int g_id;
    public int g_codeType;
    public String g_resultType;
    /**
     * Kept as a decoded Bitmap, so each entry held in memory carries its pixels.
     */
    public Bitmap g_image;
    public String g_saveTime;
    public String g_contents;

    /** The contents as one line for the history list. */
    public String g_resultListData;

    public String g_vcardName;
    public String g_vcardCompany;
    public String g_vcardHandPhone;
    public String g_vcardTel;
    public String g_vcardFax;
    public String g_vcardEmail;
    public String g_vcardNote;
    public String g_vcardUrl;
    public String g_vcardAddress;
    public String g_emailUrl;
    public String g_gpsLatitude;
    public String g_gpsLongitude;
    public String g_telNumber;
    public String g_smsTel;
    public String g_smsNote;
    public String g_messageNote;
    public String g_urlUrl;
}
