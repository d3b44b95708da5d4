/*
 * Parses a latitude and longitude given as text and passes them to the shared GpsManager instance
 * for an address lookup. Both values are parsed in one try block, so one bad value drops the whole
 * update.
 */
package com.milenex.smarthologram.network;

import android.content.Context;

import com.milenex.locationmanager.GpsManager;

/**
 * Brings the stored address up to date for a new position: the coordinates are looked up with
 * GpsManager, whose latest address the next getCountryAndCity call then answers with. Text that
 * is no number, and the 0,0 of a missing fix, change nothing.
 */
public class GpsUpdate {
    public void getGpsUpdate(String latitude, String longitude, Context context) {
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(latitude);
            lng = Double.parseDouble(longitude);
        } catch (NullPointerException | NumberFormatException e) {
            return;
        }
        // Only the exact pair 0,0 is skipped; a position such as 0.0, 127.0 still goes through.
        if (lat == 0.0 && lng == 0.0) {
            return;
        }
        GpsManager.Companion.getInstance(context).getCountryAndCity(lat, lng);
    }
}
