/*
 * Relays a service result to an Emitter: a success in mode 0, a RuStoreException otherwise. It
 * then finishes the flow using the connection's context and the ServiceConnection held in the
 * shared reference.
 */
package app.events

import android.content.ServiceConnection
import app.util.FlowFinisher
import app.tasks.Emitter
import ru.rustore.sdk.core.exception.RuStoreException
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import metadata.PurchaseMetadata
import app.events.SdkDependencies as PurchaseMetadataClient

class ResultHandler(
    private val callback: Emitter,
    private val connection: PurchaseMetadataClient,
    private val connectionRef: Ref.ObjectRef<ServiceConnection?>,
    private val mode: Int,
) : Lambda<Unit>(1), (Any?) -> Unit {

    override fun invoke(it: Any?) {
        when (mode) {
            0 -> {
                callback.onSuccess(it as PurchaseMetadata?)
                FlowFinisher.finish(connection.context, connectionRef.element)
            }
            else -> {
                // An argument that is not a RuStoreException fails the cast before the flow is
                // finished.
                callback.onError(it as RuStoreException)
                FlowFinisher.finish(connection.context, connectionRef.element)
            }
        }
    }
}
