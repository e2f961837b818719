// Stand-in for the store app's analytics provider (package ru.vk.store), which no registry serves and
// which cannot run here. It keeps each event it is sent (code 1: application id, event name and
// data) and accepts it through the callback binder the call carries, or refuses it while its
// refusal is set. A Robolectric run makes it reachable by installing ru.vk.store with this service
// and binding its binder.
package ru.vk.store.provider.analytics

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import java.util.concurrent.CopyOnWriteArrayList
import ru.vk.store.answer

class AnalyticsProviderService : Service() {
    override fun onBind(intent: Intent?): IBinder = binder()

    /** An event as the store was sent it. */
    data class Event(val applicationId: String?, val name: String?, val data: Map<String, String?>)

    companion object {
        const val ACTION = "ru.vk.store.provider.analytics.AnalyticsProvider"
        val COMPONENT = ComponentName("ru.vk.store", AnalyticsProviderService::class.java.name)

        /** The events the store was sent, in order. */
        @JvmStatic
        val events = CopyOnWriteArrayList<Event>()

        /** Set to a message to make the store refuse the events with it. */
        @JvmStatic
        var refusal: String? = null

        /** Forgets the events and accepts again. */
        @JvmStatic
        fun reset() {
            events.clear()
            refusal = null
        }

        @JvmStatic
        fun binder(): IBinder = object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                if (code != 1) return super.onTransact(code, data, reply, flags)
                data.enforceInterface(ACTION)
                val applicationId = data.readString()
                val name = data.readString()
                val bundle = if (data.readInt() != 0) Bundle.CREATOR.createFromParcel(data) else Bundle()
                val callback = data.readStrongBinder()
                reply?.writeNoException()
                val message = refusal
                if (message != null) {
                    answer(callback, "ru.vk.store.provider.analytics.AnalyticsProviderCallback", 2) {
                        writeInt(0)
                        writeString(message)
                    }
                } else {
                    events.add(Event(applicationId, name, bundle.keySet().associateWith { bundle.getString(it) }))
                    answer(callback, "ru.vk.store.provider.analytics.AnalyticsProviderCallback", 1)
                }
                return true
            }
        }
    }
}
