/*
 * Exposes methods that a WebView's JavaScript can call, each logging its call tagged with the
 * screen name passed at construction; locationCallback also builds a location callback that writes
 * coordinates into the public fields.
 */
package com.milenex.scan.webview

import android.location.Location
import android.os.Handler
import android.util.Log
import android.webkit.JavascriptInterface
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

class ScanJavaScriptBridge(private val screenName: String) {
    /**
     * Latitude and longitude stay 0.0 until a location result arrives.
     */
    var gps_lat : Double = 0.0
    var gps_long : Double = 0.0
    var gpsHandler: Handler? = null
    /**
     * Message code whose pending messages on gpsHandler are removed on each location.
     */
    val LOADING_TIMER = 40
    private var mLocationCallback: LocationCallback? = null
    var isGpsOnCheck = false
        private set

    @JavascriptInterface
    fun updateGps(address_n: String, address_a: String, address: String) {
        Log.d("HTJavaScriptBridge", "[$screenName] updateGps called with message: $address ::" +
                " $address_a :: $address_n")
    }

    @JavascriptInterface
    fun locationCallback() {
        Log.d("HTJavaScriptBridge", "[$screenName] updateGpslocationCallback called with message")

        // Each call replaces the stored callback; within one result, locations are handled in
        // order, so the last one's coordinates remain.
        mLocationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                for (location in locationResult.locations) {
                    gpsHandler?.removeMessages(LOADING_TIMER)
                    gps_lat = location.latitude
                    gps_long = location.longitude
                    if(isGpsOnCheck) {

                    }
                }
            }
        }

    }

    @JavascriptInterface
    fun landingPage(iqrindex: Int, iqrcategory: Int) {
        Log.d("HTJavaScriptBridge", "[$screenName] landingPage called")
    }

    @JavascriptInterface
    fun callLanding(srno: Int) {
        Log.d("HTJavaScriptBridge", "[$screenName] callLanding called")
    }

    companion object
}
