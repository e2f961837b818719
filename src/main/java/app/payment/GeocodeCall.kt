package app.payment

import android.location.Geocoder
import app.tasks.Emitter

/** Geocodes a location; the emitter gets the country code of the first address (null when none). */
class GeocodeCall(val geocoder: Geocoder, val latitude: Double, val longitude: Double) : (Emitter) -> Any? {
    override fun invoke(emitter: Emitter): Any? {
        geocoder.getFromLocation(latitude, longitude, 1, GeocodeCountryListener(emitter))
        return Unit
    }
}
