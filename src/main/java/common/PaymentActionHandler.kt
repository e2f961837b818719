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
import app.events.SdkDependencies
import app.push.install.InstallationContext
import app.payment.DiscountRequestBuilder
import app.payment.PurchaseArgs
import app.payment.PurchaseLauncher
import app.payment.DispatchLambda
import push.availability.PushAvailabilityChecker
import work.PurchaseCoroutine
import app.install.InstallProviderBinder
import app.install.ResultCallback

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
            1 -> {
                val cachedInstallIdentifier = input as RemoteInstallIdentifier?
                val versionCode = (arg as VersionCode).value
                val installationContext = target as InstallationContext
                val installIdentifier = installationContext.platform.readInstallIdentifier()
                // Writes only when nothing is stored locally and the cached identifier matches the
                // running version. For example, with no local value, cached 42 and running 42, it
                // writes; with running 43 it does not.
                val shouldRewriteFromRemote =
                    installIdentifier == null &&
                        cachedInstallIdentifier != null &&
                        versionCode == cachedInstallIdentifier.versionCode.value
                // Writes only when the local identifier is older than the cached one and the
                // cached one matches the running version. For example, local 40, cached 42 and
                // running 42 writes; local 42 leaves it alone.
                val shouldUpgradeFromRemote =
                    installIdentifier != null &&
                        cachedInstallIdentifier != null &&
                        installIdentifier.versionCode.value < cachedInstallIdentifier.versionCode.value &&
                        versionCode == cachedInstallIdentifier.versionCode.value
                // The null check is repeated so the block can read cachedInstallIdentifier as
                // non-null.
                if ((shouldRewriteFromRemote || shouldUpgradeFromRemote) && cachedInstallIdentifier != null) {
                    val json = JSONObject().apply {
                        put("installationId", cachedInstallIdentifier.installationId)
                        put("versionCode", cachedInstallIdentifier.versionCode.value)
                        put("installationDate", cachedInstallIdentifier.installationDate)
                    }
                    val editor = installationContext.platform.prefsHolder.prefs.edit()
                    // Readers must parse the same key and the JSON field names installationId,
                    // versionCode and installationDate.
                    editor.putString("INSTALL_IDENTIFIER_VALUE_KEY", json.toString())
                    // apply() writes to disk asynchronously. Reads in the same process see the new
                    // value at once.
                    editor.apply()
                }
                return Unit
            }
            5 -> {
                val purchaseRequest = input as PurchaseRequest?
                val purchaseMetadata = target as InstallReferrerData
                // A missing view id or package name becomes an empty string. The other
                // metadata fields are passed through unchanged.
                val deviceId = purchaseMetadata.viewId.orEmpty()
                val token = purchaseMetadata.packageName.orEmpty()
                val sdkDependencies = arg as SdkDependencies
                sdkDependencies.networkConfig
                val timestamp = System.currentTimeMillis()
                // Null when no request was given.
                val accountId = purchaseRequest?.gaid
                // The id is a fresh random UUID on every call, so two calls for the same purchase
                // produce two distinct events.
                return VkrProxyEventDto(
                    UUID.randomUUID().toString(),
                    deviceId,
                    token,
                    purchaseMetadata.utmSource,
                    purchaseMetadata.utmMedium,
                    purchaseMetadata.utmCampaign,
                    purchaseMetadata.utmGroup,
                    purchaseMetadata.utmBanner,
                    purchaseMetadata.utmContent,
                    purchaseMetadata.utmTerm,
                    timestamp,
                    accountId,
                )
            }
            0 -> {
                val source = input as Emitter
                try {
                    // Any exception thrown while binding goes to the emitter, so the subscriber
                    // always gets an outcome. Callbacks 0 and 1 carry the two results of the bind.
                    InstallProviderBinder.bindInstallProvider(
                        target as InstallProviderBinder,
                        arg as Context,
                        (arg as Context).packageName,
                        ResultCallback(source, 0),
                        ResultCallback(source, 1),
                    )
                } catch (throwable: Throwable) {
                    source.onError(throwable)
                }
                return Unit
            }
            6 -> {
                val coroutineScopeHolder = input as CoroutineScopeHolder
                (target as CoroutineScope).launch(
                    block = PurchaseCoroutine(coroutineScopeHolder, null, arg as PushAvailabilityChecker),
                )
                return Unit
            }
            // The other kinds wait in src/pending/java/common/PaymentActionHandler.kt for their classes.
            27 -> {
                input as Unit
                val purchaseLauncher = target as PurchaseLauncher
                val purchaseController = purchaseLauncher.controller
                val purchaseLauncherArgs = arg as PurchaseArgs
                val purchaseDetails = purchaseController.details
                val purchaseId = purchaseLauncherArgs.purchaseId
                val items = purchaseLauncherArgs.items
                val quantity = purchaseLauncherArgs.quantity
                val paymentRepositoryImpl = purchaseDetails.repository
                val requestSource = TaskSubscriber(
                    DiscountRequestBuilder(purchaseId, paymentRepositoryImpl, items, quantity)
                )
                val scheduler = Schedulers.defaultScheduler()
                // The discount request is subscribed on the default scheduler before it is mapped.
                val scheduledSource = Singles.subscribeOnObserveOn(scheduler, requestSource, scheduler)
                val requestFactory = paymentRepositoryImpl.factory
                val mapped = Singles.map(
                    Singles.map(
                        FlatMapSingle(scheduledSource, requestFactory::createRequest),
                        SwitchFunction(13, purchaseDetails),
                    ),
                    DispatchLambda(purchaseController, 0),
                )
                // DispatchLambda 0 receives the mapped result. DispatchLambda 1 is attached
                // through HandledSingle.
                return Source(mapped, DispatchLambda(purchaseController, 1), 1)
            }
            else -> throw IllegalStateException("Unknown kind: $kind")
        }
    }
}
