package app.events

import android.content.ServiceConnection
import app.services.FlowFinisher
import app.tasks.Emitter
import ru.rustore.sdk.core.exception.RuStoreException
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import li.InstallReferrerData

class ResultHandler(
    private val callback: Emitter,
    private val connection: SdkDependencies,
    private val connectionRef: Ref.ObjectRef<ServiceConnection?>,
    private val mode: Int,
) : Lambda<Unit>(1), (Any?) -> Unit {

    override fun invoke(it: Any?) {
        // Mode 0 passes a possibly null InstallReferrerData to onSuccess. Other modes expect a
        // RuStoreException. Both paths unbind afterwards.
        when (mode) {
            0 -> {
                callback.onSuccess(it as InstallReferrerData?)
                FlowFinisher.unbind(connection.context, connectionRef.element)
            }
            else -> {
                callback.onError(it as RuStoreException)
                FlowFinisher.unbind(connection.context, connectionRef.element)
            }
        }
    }
}
