package app.util

import android.content.Context
import android.content.ServiceConnection

/** Ends a store-service flow: unbinds the connection, ignoring a connection that is not bound. */
object FlowFinisher {
    @JvmStatic
    fun finish(context: Context, connection: ServiceConnection) {
        try {
            context.unbindService(connection)
        } catch (e: IllegalArgumentException) {
            // Already unbound.
        }
    }
}
