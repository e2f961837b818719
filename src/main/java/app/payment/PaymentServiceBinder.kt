/*
 * Runs as the body of a single-result task. It checks that a RuStore app is installed, resolves
 * the payment info service, and binds to it with a connection that reports through two
 * ResultCallback wrappers of the emitter. Any failure along the way becomes an emitter error.
 */
package app.payment

import android.content.Context
import android.content.Intent
import app.install.ResultCallback
import app.tasks.Emitter
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import app.util.FlowFinisher
import packages.ServiceComponents
import ru.rustore.sdk.core.exception.RuStoreNotInstalledException
import ru.rustore.sdk.core.exception.RuStoreOutdatedException
import ru.rustore.sdk.pay.model.PackageName

/**
 * Binds to the RuStore payment info service and reports failures to the emitter.
 */
class PaymentServiceBinder(
    val context: Context,
    val enableSberPay: Boolean,
) : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        val emitter = p1 as Emitter
        try {
            // Either the QA package or the release package is enough; the release package is
            // checked only when the QA one is absent.
            val ruStorePackage = FlowFinisher.isInstalled(context, "ru.vk.store.qa")
                .takeIf { it }
                ?: FlowFinisher.isInstalled(context, "ru.vk.store")
            if (!ruStorePackage) {
                emitter.onError(RuStoreNotInstalledException())
                return Unit
            }

            val intent = Intent("ru.vk.store.provider.RuStorePaymentInfoProvider")
            val resolveInfos = context.packageManager.queryIntentServices(intent, 0)
            val component = ServiceComponents.findComponent(resolveInfos)
            if (component == null) {
                emitter.onError(RuStoreOutdatedException())
                return Unit
            }
            intent.component = component

            // The Ref lets ConnectionCleanup, which is set as the cancellable before binding,
            // reach the same connection if the emitter is cancelled.
            val connectionRef = Ref.ObjectRef<PaymentInfoServiceConnection>()
            connectionRef.element = PaymentInfoServiceConnection(
                PackageName(context.packageName),
                enableSberPay,
                ResultCallback(emitter, 9),
                ResultCallback(emitter, 10),
            )
            emitter.setCancellable(ConnectionCleanup(context, connectionRef, 0))

            val bound = context.bindService(intent, connectionRef.element, Context.BIND_AUTO_CREATE)
            // A false result means no binding was made, and it is reported like a missing service,
            // as RuStoreOutdatedException.
            if (!bound) emitter.onError(RuStoreOutdatedException())
        } catch (t: Throwable) {
            emitter.onError(t)
        }
        return Unit
    }
}
