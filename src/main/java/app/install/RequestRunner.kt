package app.install

import android.content.Context
import android.content.ServiceConnection
import android.os.IInterface
import android.os.RemoteException
import com.vk.push.common.AppInfo
import com.vk.push.core.ipc.BaseIPCClient
import com.vk.push.core.ipc.IpcRequest
import kotlin.jvm.internal.Ref
import services.ServiceConnections
import app.payment.ExtrasDataSource as PaymentRouter
import app.reactive.Schedulers as AppSchedulers
import app.tasks.TaskSubscriber as CallableTask
import payment.PurchaseLaunchAction
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.SdkTheme
import scheduling.Scheduling

/**
 * One function type shared by several callers. kind chooses the branch and fixes how owner,
 * primary and secondary are cast.
 */
class RequestRunner(
    val owner: Any?,
    val primary: Any?,
    val secondary: Any?,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        return when (kind) {
            0 -> {
                (owner as ResultCallback).invoke(o as String)
                // The connection is read from the ref when this runs, because it is only created
                // after this runner is built.
                ServiceConnections.unbind(
                    primary as Context,
                    (secondary as Ref.ObjectRef<*>).element as ServiceConnection,
                )
                Unit
            }
            1 -> {
                (owner as ResultCallback).invoke(o as Throwable)
                ServiceConnections.unbind(
                    primary as Context,
                    (secondary as Ref.ObjectRef<*>).element as ServiceConnection,
                )
                Unit
            }
            2 -> {
                val pending = o as IpcRequest
                val client = owner as BaseIPCClient
                client.logger.info("Executing pending request as connection is alive now")
                // A RemoteException goes to the request's own error path instead of escaping to
                // the caller.
                try {
                    pending.execute(primary as IInterface, secondary as AppInfo)
                } catch (e: RemoteException) {
                    client.logger.error("Could not execute request", e)
                    pending.onError(e)
                }
                Unit
            }
            // The other kinds wait in src/pending/java/app/install/RequestRunner.kt for their classes.
            else -> {
                val url = o as String
                val router = owner as PaymentRouter
                val action = PurchaseLaunchAction(primary as PurchaseId, secondary as SdkTheme, url, router, 1)
                val task = CallableTask(action)
                val scheduler = AppSchedulers.background()
                Scheduling.schedule(scheduler, task, scheduler)
            }
        }
    }
}
