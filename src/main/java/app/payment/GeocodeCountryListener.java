/*
 * Receives Android geocoder results and passes the country code of the first returned address to
 * an Emitter as a success value, or null when the list holds no address.
 */
package app.payment;

import android.location.Address;
import android.location.Geocoder;

import app.tasks.Emitter;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class GeocodeCountryListener implements Geocoder.GeocodeListener {

    public final Emitter emitter;

    public GeocodeCountryListener(Emitter emitterVar) {
        this.emitter = emitterVar;
    }

    @Override
    public final void onGeocode(List list) {
        Emitter emitterVar = this.emitter;
        // firstOrNull returns null for an empty list, so that case ends as a null success rather
        // than an error.
        Address mainAddress = (Address) CollectionsKt.firstOrNull(list);
        String countryCode = mainAddress != null ? mainAddress.getCountryCode() : null;
        // Emit only while the emitter has not completed yet
        if (!emitterVar.completed.get()) {
            emitterVar.onSuccess(countryCode);
        }
    }
}
