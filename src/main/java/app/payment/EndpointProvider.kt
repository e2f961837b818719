package app.payment

import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager

/**
 * The device's location for the payment extras: the last known location of a provider and the
 * geocoder that turns it into the country the payment methods are offered for.
 */
class EndpointProvider(val context: Context) {
    val geocoder = Geocoder(context)

    fun lastKnownLocation(provider: String): Location? {
        val manager = LocationLookup(this, 0).invoke() as LocationManager? ?: return null
        return if (manager.allProviders.contains(provider)) manager.getLastKnownLocation(provider) else null
    }
}

/** The location source under the names LocationLookup and SwitchFunction's geocoding step use. */
typealias LocationProvider = EndpointProvider

typealias LocationViewModel = EndpointProvider
