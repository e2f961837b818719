package app.payment

import android.location.Geocoder
import android.os.Build
import app.tasks.Emitter

/**
 * Geocodes a location; the emitter gets the country code of the first address (null when none).
 * Before API 33 the geocoder answers on the calling thread.
 */
class GeocodeCall(val geocoder: Geocoder, val latitude: Double, val longitude: Double) : (Emitter) -> Any? {
    override fun invoke(emitter: Emitter): Any? {
        if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocation(latitude, longitude, 1, GeocodeCountryListener(emitter))
        } else {
            @Suppress("DEPRECATION")
            val address = geocoder.getFromLocation(latitude, longitude, 1)?.firstOrNull()
            emitter.onSuccess(address?.countryCode)
        }
        return Unit
    }
}
