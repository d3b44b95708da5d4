/*
 * Finds the device's location and turns coordinates into country, city, address line and country
 * code through Geocoder. There are two paths. In the first, getLocation runs at construction and
 * registers this object as a listener on the network and GPS providers, and the latest fix is
 * cached in loc, which getGPSLocation and the latitude/longitude getters read. In the second,
 * getCurrentLocation asks the fused client for a last location and falls back to a one-shot
 * provider request plus polling, always answering through a callback. stopUsingGPS ends only the
 * first path's registration.
 */
package com.milenex.locationmanager

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.content.ContextCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import java.util.Locale
import javax.inject.Inject

/**
 * Implementing LocationListener lets getLocation pass this instance to requestLocationUpdates, so
 * its onLocationChanged receives those updates.
 */
class GpsManager @Inject constructor(@ApplicationContext val context: Context) : LocationListener {
    /**
     * Used only by the callback path (getBestProvider, requestLocationUpdates,
     * retryLocationCheck); the nullable locationManager below is reassigned by getLocation and the
     * isGps* checks instead.
     */
    val locationManager2: LocationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    val fusedLocationClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)

    var isGPSEnabled = false
    var checkGPS = false
    var checkNetwork = false
    /**
     * Holds the most recent fix. It is written by getLocation, getGPSLocation and
     * onLocationChanged, and read by the latitude and longitude getters.
     */
    var loc: Location? = null
    var locationManager: LocationManager? = null
    /**
     * Both intervals stay 0, so getLocation asks for every update the provider delivers, with no
     * minimum time or distance.
     */
    var MIN_DISTANCE_CHANGE_FOR_UPDATES: Long = 0
    var MIN_TIME_BW_UPDATES: Long = 0
    /**
     * While loc is non-null the getter overwrites the backing field with loc's value, so an
     * assigned latitude only survives while loc is null. For example, setting 1.0 with loc null
     * reads back 1.0, but once a fix arrives it reads the fix's latitude.
     */
    var latitude: Double = 0.0
        get() {
            if (loc != null) {
                field = loc!!.latitude
            }
            return field
        }

    var longitude: Double = 0.0
        get() {
            if (loc != null) {
                field = loc!!.longitude
            }
            return field
        }

    /**
     * If fine permission is already granted at creation, the instance starts receiving updates
     * right away.
     */
    init {
        this.getLocation()
    }

    /**
     * Needs fine location permission; without it, returns null and leaves every flag and
     * locationManager untouched. The network provider is tried first, and GPS only when that left
     * loc null. Each enabled branch keeps its registration until stopUsingGPS.
     */
    fun getLocation(): Location? {
        try {
            // 1. 위치 권한이 있는지 확인
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return null // 권한이 없으면 null 반환
            }

            // 2. LocationManager 초기화
            locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

            // 3. GPS 및 네트워크 위치 제공자 확인
            checkGPS = locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)
            checkNetwork = locationManager!!.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

            // 4. 네트워크 위치 정보 가져오기
            if (checkNetwork) {
                try {
                    // Registering before reading the cached fix means later fixes still arrive in
                    // onLocationChanged even when getLastKnownLocation returns null.
                    locationManager!!.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        MIN_TIME_BW_UPDATES,
                        MIN_DISTANCE_CHANGE_FOR_UPDATES.toFloat(),
                        this,
                    )

                    if (locationManager != null) {
                        loc = locationManager!!.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                    }

                    if (loc != null) {
                        latitude = loc!!.latitude
                        longitude = loc!!.longitude
                        // The returned array is ignored; the call matters for its update of
                        // latestAddress.
                        getCountryAndCity(loc!!.latitude, loc!!.longitude) // 주소 업데이트
                    }
                } catch (e: SecurityException) {
                    e.printStackTrace()
                }
            }

            // 5. GPS 위치 정보 가져오기 (네트워크가 실패했거나 비활성화된 경우)
            if (checkGPS && loc == null) {
                try {
                    locationManager!!.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER,
                        MIN_TIME_BW_UPDATES,
                        MIN_DISTANCE_CHANGE_FOR_UPDATES.toFloat(),
                        this,
                    )

                    if (locationManager != null) {
                        loc = locationManager!!.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                        if (loc != null) {
                            latitude = loc!!.latitude
                            longitude = loc!!.longitude
                            getCountryAndCity(loc!!.latitude, loc!!.longitude) // 주소 업데이트
                        }
                    }
                } catch (e: SecurityException) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return loc
    }

    /**
     * 현재 위치 반환
     */
    fun getGPSLocation(): Location? {
        // Makes no new request and only reads the providers' cached fixes. It depends on
        // checkNetwork, checkGPS and locationManager having been set by getLocation or
        // isGpsNetworkEnabled. With both flags false, loc is returned unchanged from earlier
        // calls.
        try {
            // 1순위: 네트워크 기반 위치
            if (checkNetwork) {
                loc = locationManager!!.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            }
            // 2순위: GPS 기반 위치
            if (loc == null && checkGPS) {
                loc = locationManager!!.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            }
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
        // 모두 안되면 null
        if (loc == null) {
            loc = null
        }
        return loc
    }

    /**
     * Refreshes locationManager and isGPSEnabled but not checkGPS, so getGPSLocation's GPS
     * fallback is unaffected.
     */
    fun isGpsEnabled(): Boolean {
        locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        isGPSEnabled = locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)
        return isGPSEnabled
    }

    /**
     * True only when both providers are enabled. It also rewrites checkNetwork, which changes
     * whether getGPSLocation reads the network fix.
     */
    fun isGpsNetworkEnabled(): Boolean {
        locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        isGPSEnabled = locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)
        checkNetwork = locationManager!!.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        val isNetworkEnabled = checkNetwork
        if (isGPSEnabled && isNetworkEnabled) {
            return true
        } else {
            return false
        }
    }

    /**
     * GPS 사용 중지
     * */
    fun stopUsingGPS() {
        // Removes only the registration made with this instance in getLocation. It does nothing
        // while locationManager is still null.
        locationManager?.removeUpdates(this@GpsManager)
    }

    override fun onLocationChanged(location: Location) {
        this.loc = location
        // The lookup runs on a new thread because the pre-API-33 Geocoder call blocks.
        Thread { getCountryAndCity(location.latitude, location.longitude) }.start()
    }

    /**
     * Shared across calls: it seeds each result array and is replaced by processAddress, which may
     * run on a background thread or in a Geocoder callback.
     */
    var latestAddress: Address? = null // 가장 최근 주소 저장

    /**
     * (위도, 경도) 쌍으로 국가 및 도시 코드 가져오기
     */
    @Suppress("DEPRECATION")
    fun getCountryAndCity(
        latitude: Double,
        longitude: Double,
    ): Array<String?> {
        // The locale sets the language of the returned place names.
        val geocoder = Geocoder(context, Locale.KOREA)

        // 기존 데이터가 있다면 그 값을 기본값으로 사용
        val result: Array<String?> =
            latestAddress?.let {
                arrayOf<String?>(
                    it.countryName,
                    it.locality ?: it.subAdminArea ?: it.adminArea,
                    it.getAddressLine(0),
                    it.countryCode,
                )
            } ?: arrayOf<String?>("없음", "없음", "없음", null)

        /** 주소 정보로 결과 배열을 갱신 */
        fun processAddress(address: Address) {
            // This writes into the same array that getCountryAndCity returns, and it also replaces
            // latestAddress for the next call's defaults.
            latestAddress = address // 최신 주소 저장

            result[0] = address.countryName

            result[1] = address.locality ?: address.subAdminArea ?: address.adminArea

            result[2] = address.getAddressLine(0)
            result[3] = address.countryCode
        }

        try {
            // The method usually returns before the listener runs, so the caller sees the seeded
            // values. A later call still benefits through latestAddress.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // 비동기 방식: 결과는 반환된 배열에 나중에 채워짐
                geocoder.getFromLocation(
                    latitude,
                    longitude,
                    1,
                    Geocoder.GeocodeListener { addresses ->
                        addresses.firstOrNull()?.let { address ->
                            Log.i(
                                "getCountryAndCity",
                                "📍 위치: $latitude;$longitude | 지역: ${address.countryName}, ${address.locality}, " +
                                    "${address.getAddressLine(0)} | ISO 국가코드: ${address.countryCode}",
                            )
                            Log.i("getCountryAndCity", "📍 maxAddressLineIndex: ${address.maxAddressLineIndex}")
                            processAddress(address)
                        }
                    },
                )
            } else {
                // This blocking overload may return null or an empty list; either leaves the
                // seeded values in place.
                val addresses = geocoder.getFromLocation(latitude, longitude, 1)
                addresses?.firstOrNull()?.let { processAddress(it) }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return result
    }

    /**
     * Provider on/off events are ignored; isGpsEnabled and getBestProvider query the state on
     * demand instead.
     */
    override fun onProviderDisabled(provider: String) {}

    override fun onProviderEnabled(provider: String) {}

    override fun onStatusChanged(
        s: String,
        i: Int,
        bundle: Bundle,
    ) {}

    // -------------------------
    // 싱글톤
    // -------------------------
    companion object {
        var mInstance: GpsManager? = null

        /**
         * Creates the instance on the first call and reuses it after that, so the context given to
         * later calls is ignored.
         */
        fun getInstance(context: Context): GpsManager {
            if (mInstance == null) {
                mInstance = GpsManager(context)
            }
            return mInstance!!
        }
    }

    /**
     * Reports (0.0, 0.0) at once when getBestProvider finds nothing usable. Otherwise it prefers
     * the fused last location and only asks the chosen provider when that location is null or the
     * task fails.
     */
    fun getCurrentLocation(callback: (Double, Double) -> Unit) {
        val provider = getBestProvider()
        if (provider == null) {
            Log.d("GpsManager", "❌ 위치 제공자 사용 불가")
            return callback(0.0, 0.0)
        }

        getLastKnownLocation { location ->
            if (location != null) {
                Log.d("GpsManager", "✅ FusedLocation에서 위치 획득: ${location.latitude}, ${location.longitude}")
                callback(location.latitude, location.longitude)
            } else {
                Log.d("GpsManager", "⚠️ FusedLocation 실패 → 기존 방식으로 요청")
                requestLocationUpdates(provider, callback)
            }
        }
    }

    /** FusedLocationClient를 사용하여 마지막 위치 가져오기 */
    @SuppressLint("MissingPermission")
    fun getLastKnownLocation(callback: (Location?) -> Unit) {
        if (!isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION) &&
            !isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
        ) {
            return callback(null)
        }

        fusedLocationClient.lastLocation
            .addOnSuccessListener { location -> callback(location) }
            .addOnFailureListener { callback(null) }
    }

    /** 기존 방식으로 현재 위치 요청 */
    @SuppressLint("MissingPermission")
    fun requestLocationUpdates(
        provider: String,
        callback: (Double, Double) -> Unit,
    ) {
        val locationListener =
            object : LocationListener {
                override fun onLocationChanged(location: Location) {
                    Log.d("GpsManager", "📍 새 위치 받음: ${location.latitude}, ${location.longitude}")
                    callback(location.latitude, location.longitude)
                    locationManager2.removeUpdates(this) // 위치 업데이트 중단
                }

                override fun onStatusChanged(
                    provider: String?,
                    status: Int,
                    extras: Bundle?,
                ) {}

                override fun onProviderEnabled(provider: String) {}

                override fun onProviderDisabled(provider: String) {}
            }

        // Posting to the main looper ensures a Looper exists for the thread that receives updates,
        // since this overload of requestLocationUpdates delivers on the calling thread's Looper.
        Handler(Looper.getMainLooper()).post {
            if (!isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION) &&
                !isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
            ) {
                Log.d("GpsManager", "⚠️ 위치 권한 없음")
                return@post callback(0.0, 0.0)
            }

            locationManager2.requestLocationUpdates(provider, 5000L, 0f, locationListener)
            Log.d("GpsManager", "📡 위치 요청 시작 (Provider: $provider)")
        }

        // Polling starts at once, in parallel with the posted registration, and also runs when the
        // permission check inside the post fails.
        retryLocationCheck({ lat, lng ->
            locationManager2.removeUpdates(locationListener)
            callback(lat, lng)
        }, 5, provider)
    }

    /** 위치가 null일 경우 재시도 */
    @SuppressLint("MissingPermission")
    fun retryLocationCheck(
        callback: (Double, Double) -> Unit,
        retryCount: Int,
        provider: String,
    ) {
        // Each check waits 1000 ms. Starting from 5, the counter goes 5, 4, 3, 2, 1, 0, so there
        // are up to six checks over about six seconds before (0.0, 0.0) is reported.
        Handler(Looper.getMainLooper()).postDelayed({
            val location = locationManager2.getLastKnownLocation(provider)
            if (location != null) {
                Log.d("GpsManager", "✅ 위치 획득 성공 (재시도 남음: $retryCount)")
                callback(location.latitude, location.longitude)
            } else if (retryCount > 0) {
                Log.d("GpsManager", "🔄 위치 재시도 ($retryCount 남음)")
                retryLocationCheck(callback, retryCount - 1, provider)
            } else {
                Log.d("GpsManager", "❌ 최종 위치 획득 실패, 기본값 반환")
                callback(0.0, 0.0)
            }
        }, 1000)
    }

    /** 사용 가능한 최적의 위치 제공자 반환 */
    fun getBestProvider(): String? {
        // GPS wins when it is enabled and fine permission is granted. Otherwise network is chosen
        // when it is enabled with coarse permission, and null otherwise. For example, GPS on with
        // coarse permission only, and network on, yields the network provider.
        val gpsEnabled = locationManager2.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkEnabled = locationManager2.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        return when {
            gpsEnabled &&
                isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION) -> LocationManager.GPS_PROVIDER
            networkEnabled &&
                isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION) -> LocationManager.NETWORK_PROVIDER
            else -> null
        }
    }

    /** 권한 체크 함수 */
    fun isPermissionGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
