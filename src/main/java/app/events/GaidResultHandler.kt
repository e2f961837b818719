/*
 * Completes a service call by passing its outcome to an Emitter. In both modes it then finishes
 * the flow with the bound connection's context.
 */
package app.events

import android.content.ServiceConnection
import app.purchases.PurchaseRequest
import app.reporting.ErrorReporter
import app.util.FlowFinisher
import app.tasks.Emitter
import org.json.JSONException
import org.json.JSONObject
import ru.rustore.sdk.core.exception.RuStoreException
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class GaidResultHandler(
    private val connectionRef: Ref.ObjectRef<ServiceConnection>,
    private val connection: ReferrerServiceBinder,
    private val callback: Emitter,
    private val mode: Int,
) : Lambda<Unit?>(1), (Any?) -> Unit? {

    override fun invoke(p1: Any?): Unit? {
        when (mode) {
            0 -> {
                var purchaseRequest: PurchaseRequest? = null
                val result = p1 as String?
                if (result != null) {
                    try {
                        val jsonObject = JSONObject(result)
                        // getString throws JSONException if the key is missing, which also leaves
                        // purchaseRequest null.
                        val gaid = jsonObject.getString("GAID_KEY")
                        purchaseRequest = PurchaseRequest()
                        purchaseRequest.gaid = gaid
                    } catch (e: JSONException) {
                        // a malformed reply is reported and dropped
                        ErrorReporter.report(e)
                    }
                }
                // Success is signalled even when parsing failed, and the emitter then gets null.
                callback.onSuccess(purchaseRequest)
                // Finishing runs after the callback and uses whatever ServiceConnection the shared
                // reference holds at that moment.
                FlowFinisher.finish(connection.context, connectionRef.element)
                return Unit
            }
            else -> {
                callback.onError(p1 as RuStoreException)
                FlowFinisher.finish(connection.context, connectionRef.element)
                return Unit
            }
        }
    }
}
