/*
 * start() registers this object with each available provider and arms a one-shot timeout on a
 * main-thread Handler. The first fix cancels that timeout, and every fix is broadcast twice over:
 * as the raw copy and as a converted copy made by toBd09, which chains transformLat and
 * transformLng. Provider callbacks and the timeout both run on the main looper, so they never
 * interleave. stop() undoes both the provider requests and the timeout, and start() may be called
 * again afterwards.
 */
package com.sysatix.golfsales.service

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Locates the device through the platform LocationManager (GPS and network providers, a fix every
 * 5 seconds) and broadcasts each fix with action "KEY_LOCATION" to this app's own receivers: extra
 * KEY_LOCATION is the fix as the device gives it (WGS-84, for the Geocoder), extra KEY_LOCATION_BD
 * the same fix in Baidu's bd09ll coordinates, which the attendance server works in. When no fix
 * comes within 10 seconds of start(), it broadcasts the action without extras (locating failed).
 * The caller holds the location permission before start().
 */
class LocationUpdateService(context: Context) : LocationListener {

    /**
     * Only the application context is kept, so the long-lived listener does not hold on to a
     * screen.
     */
    private val context: Context = context.applicationContext
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val handler = Handler(Looper.getMainLooper())
    private val noFix = Runnable {
        // setPackage limits delivery to this app. Receivers tell a failure from a fix by the
        // missing KEY_LOCATION extra.
        this.context.sendBroadcast(Intent("KEY_LOCATION").setPackage(this.context.packageName))
    }

    /**
     * Starting again while running just renews the requests (the listener is the same).
     */
    @SuppressLint("MissingPermission")
    fun start() {
        for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
            // A provider the device lacks is skipped, because requesting updates from an unknown
            // provider throws. A minimum distance of 0 means updates are paced by the 5000 ms
            // interval alone.
            if (locationManager.allProviders.contains(provider)) {
                locationManager.requestLocationUpdates(provider, 5000L, 0f, this, Looper.getMainLooper())
            }
        }
        // Removing first keeps a single pending timeout, so a repeated start() restarts the 10
        // seconds instead of stacking two.
        handler.removeCallbacks(noFix)
        handler.postDelayed(noFix, 10_000L)
    }

    fun stop() {
        locationManager.removeUpdates(this)
        handler.removeCallbacks(noFix)
    }

    override fun onLocationChanged(location: Location) {
        // The timeout is never re-armed after a fix, so a failure is broadcast at most once per
        // start().
        handler.removeCallbacks(noFix)
        val intent = Intent("KEY_LOCATION")
        intent.setPackage(context.packageName)
        intent.putExtra("KEY_LOCATION", location)
        intent.putExtra("KEY_LOCATION_BD", toBd09(location))
        context.sendBroadcast(intent)
    }

    override fun onProviderEnabled(provider: String) {}

    override fun onProviderDisabled(provider: String) {}

    @Deprecated("Deprecated in Java")
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

    /**
     * WGS-84 -> GCJ-02 (only inside China, as the offset applies there) -> BD-09.
     */
    private fun toBd09(location: Location): Location {
        var lng = location.longitude
        var lat = location.latitude
        // Outside the box of longitude 72.004 to 137.8347 and latitude 0.8293 to 55.8271 the
        // offset is skipped; for example, longitude 2.35 goes straight to the step below.
        if (!(lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271)) {
            var dLat = transformLat(lng - 105.0, lat - 35.0)
            var dLng = transformLng(lng - 105.0, lat - 35.0)
            val radLat = lat / 180.0 * PI
            var magic = sin(radLat)
            magic = 1 - EE * magic * magic
            val sqrtMagic = sqrt(magic)
            // The polynomial offsets are divided by latitude-dependent factors built from A and
            // EE, and the 180 / PI factors turn the result into degrees.
            dLat = dLat * 180.0 / (A * (1 - EE) / (magic * sqrtMagic) * PI)
            dLng = dLng * 180.0 / (A / sqrtMagic * cos(radLat) * PI)
            lat += dLat
            lng += dLng
        }
        // This step runs for every fix: a slight stretch and rotation in polar form, then a fixed
        // shift of 0.0065 in longitude and 0.006 in latitude.
        val z = sqrt(lng * lng + lat * lat) + 0.00002 * sin(lat * X_PI)
        val theta = atan2(lat, lng) + 0.000003 * cos(lng * X_PI)
        // The copy keeps the original's time, accuracy and provider; only its coordinates change.
        val bd = Location(location)
        bd.longitude = z * cos(theta) + 0.0065
        bd.latitude = z * sin(theta) + 0.006
        return bd
    }

    private fun transformLat(x: Double, y: Double): Double {
        var ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * sqrt(abs(x))
        ret += (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0
        ret += (20.0 * sin(y * PI) + 40.0 * sin(y / 3.0 * PI)) * 2.0 / 3.0
        ret += (160.0 * sin(y / 12.0 * PI) + 320 * sin(y * PI / 30.0)) * 2.0 / 3.0
        return ret
    }

    private fun transformLng(x: Double, y: Double): Double {
        var ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * sqrt(abs(x))
        ret += (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0
        ret += (20.0 * sin(x * PI) + 40.0 * sin(x / 3.0 * PI)) * 2.0 / 3.0
        ret += (150.0 * sin(x / 12.0 * PI) + 300.0 * sin(x / 30.0 * PI)) * 2.0 / 3.0
        return ret
    }

    private companion object {
        const val A = 6378245.0
        const val EE = 0.00669342162296594323
        const val X_PI = PI * 3000.0 / 180.0
    }
}
