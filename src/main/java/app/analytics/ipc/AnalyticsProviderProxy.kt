package app.analytics.ipc

import android.os.Bundle
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import ru.vk.store.provider.analytics.AnalyticsProvider

/**
 * Client proxy of the store's analytics provider. Code 1 sends one event; the answer comes back
 * through the callback binder.
 */
class AnalyticsProviderProxy : AnalyticsProvider {

    var binder: IBinder? = null

    override fun asBinder(): IBinder? = binder

    fun sendEvent(applicationId: String?, eventName: String, eventData: Bundle, callback: IInterface) {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            data.writeInterfaceToken("ru.vk.store.provider.analytics.AnalyticsProvider")
            data.writeString(applicationId)
            data.writeString(eventName)
            data.writeInt(1)
            eventData.writeToParcel(data, 0)
            data.writeStrongInterface(callback)
            binder!!.transact(1, data, reply, 0)
            reply.readException()
        } finally {
            reply.recycle()
            data.recycle()
        }
    }
}
