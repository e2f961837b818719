package app.payment

import android.content.Context
import android.content.ServiceConnection
import app.util.FlowFinisher
import kotlin.jvm.internal.Ref

/**
 * Cleanup of a store service binding, run when its Single ends or is disposed: kind 0 unbinds the
 * connection held in the Ref at that time.
 */
class ConnectionCleanup(
    val context: Context,
    val connectionRef: Ref.ObjectRef<out ServiceConnection>,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        FlowFinisher.finish(context, connectionRef.element)
        return Unit
    }
}
