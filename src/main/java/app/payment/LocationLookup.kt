/*
 * Supplies one of two location values through a no-argument function, with the mode fixed at
 * construction choosing which. Mode 0 returns the system location service. Any other mode returns
 * a last known fix, taken from the GPS, network and passive providers in that order.
 */
package app.payment

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager

/**
 * Mode 0 yields the system [LocationManager]; any other mode yields the best last known location,
 * or null when neither fine nor coarse location permission is granted.
 */
internal class LocationLookup(
    private val locationProvider: LocationProvider,
    private val mode: Int,
) : () -> Any? {

    override fun invoke(): Any? = when (mode) {
        0 -> locationProvider.context.getSystemService(LocationManager::class.java)
        else -> {
            val context = locationProvider.context
            if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
            ) {
                null
            } else {
                val location: Location? = locationProvider.lastKnownLocation(LocationManager.GPS_PROVIDER)
                val location2: Location? = locationProvider.lastKnownLocation(LocationManager.NETWORK_PROVIDER)
                val location3: Location? = locationProvider.lastKnownLocation(LocationManager.PASSIVE_PROVIDER)
                // The first non-null fix wins by provider order, not by age or accuracy, and all
                // three providers are queried even when GPS already returned one.
                location ?: location2 ?: location3
            }
        }
    }
}
