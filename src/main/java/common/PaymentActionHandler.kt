package common

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.view.View
import app.hknmtta.obdscan.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import li.InstallReferrerData
import app.purchases.PurchaseRequest
import app.events.EventKey
import app.events.PurchaseResult
import app.events.VkrEventHolder
import app.events.VkrEventStorageAction
import app.events.VkrProxyEventDto
import app.push.install.RemoteInstallIdentifier
import app.push.install.VersionCode
import kotlin.jvm.internal.Ref
import androidx.fragment.app.FragmentTransaction
import org.json.JSONObject
import app.payment.CheckoutRequest
import app.payment.GetRequest
import app.payment.JsBridge
import app.util.FlowFinisher
import app.tasks.Emitter
import app.tasks.FlatMapSingle
import app.tasks.TaskSubscriber
import ru.rustore.sdk.core.exception.RuStoreNotInstalledException
import ru.rustore.sdk.core.exception.RuStoreOutdatedException
import app.reactive.Schedulers
import completion.CoroutineScopeHolder
import java.util.UUID
import app.tasks.Singles
import app.tasks.Source
import app.payment.SwitchFunction
import app.tasks.LambdaTask
import app.payment.CouponViewHolder

/**
 * Single function object whose behaviour is picked by kind. The types of target, arg and the
 * invoke input all depend on kind, and each branch casts them unchecked. A caller that pairs a
 * kind with the wrong types fails with ClassCastException at the first cast, not at construction.
 */
class PaymentActionHandler(
    val kind: Int,
    val target: Any?,
    val arg: Any?
) : (Any?) -> Any? {
    /**
     * Branches that only cause side effects return Unit. The others return the built value, or
     * null after a failed precondition.
     */
    override fun invoke(input: Any?): Any? {
        when (kind) {
            3 -> {
                // The cast only checks that the input is Unit. The action is wrapped here, not
                // run.
                input as Unit
                return TaskSubscriber(
                    VkrEventStorageAction(
                        (target as VkrEventHolder).eventStore,
                        arg as VkrProxyEventDto,
                        1,
                    )
                )
            }
            4 -> {
                input as Unit
                return TaskSubscriber(
                    LambdaTask(
                        7,
                        target as PurchaseResult,
                        arg as EventKey,
                    )
                )
            }
            // The other kinds wait in src/pending/java/common/PaymentActionHandler.kt for their classes.
            else -> throw IllegalStateException("Unknown kind: $kind")
        }
    }
}
