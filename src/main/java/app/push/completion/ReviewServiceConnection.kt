/*
 * Binds to a provider service and makes one request chosen by kind. Kind 0 requests a review from
 * the review provider, and kind 1 sends an analytics event to the analytics provider. For kind 1
 * the private constructor's context and reviewInfo slots hold the event name and event data, which
 * is why they are typed Any and cast back in each branch. Kind 0 failures go to a ResultCallback
 * followed by FlowFinisher.finish. Kind 1 failures go to the plain callback function, with no
 * finish step.
 */
package app.push.completion

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import app.analytics.ipc.AnalyticsProviderProxy
import app.analytics.ipc.AnalyticsProviderStub
import app.install.CallbackStub
import app.install.ResultCallback
import app.payment.Completion
import app.util.FlowFinisher
import ru.rustore.sdk.core.exception.RuStoreException
import ru.rustore.sdk.review.model.ReviewInfo
import ru.vk.store.provider.analytics.AnalyticsProvider

class ReviewServiceConnection private constructor(
    val kind: Int,
    val applicationId: String?,
    @JvmField
    val context: Any,
    val reviewInfo: Any,
    @JvmField
    val onSuccess: Any,
    @JvmField
    val onFailure: Any
) : ServiceConnection {

    // Sends an analytics event to the analytics provider
    constructor(
        applicationId: String?,
        eventName: String,
        eventData: Map<String, String>,
        onResult: Completion,
        callback: (Any?) -> Any?
    ) : this(1, applicationId, eventName, eventData, onResult, callback)

    // Requests a review from the review provider
    constructor(
        context: Context,
        reviewInfo: ReviewInfo,
        applicationId: String,
        onResult: ChannelNotifier,
        callback: ResultCallback
    ) : this(0, applicationId, context, reviewInfo, onResult, callback)

    override fun onServiceConnected(name: ComponentName?, serviceBinder: IBinder?) {
        when (kind) {
            0 -> {
                try {
                    val requestMethodVersion = ReviewProviderVersion.VERSION
                    var stub: Any? = null
                    if (serviceBinder != null) {
                        // A ReviewProvider in the same process is used as is; otherwise the binder
                        // is wrapped in ReviewProviderStub.
                        val ii = serviceBinder.queryLocalInterface("ru.vk.store.provider.review.ReviewProvider")
                        stub = if (ii != null && ii is ReviewProvider) {
                            ii
                        } else {
                            ReviewProviderStub(serviceBinder)
                        }
                    }
                    // The review info travels as a Bundle, together with the application id and a
                    // callback stub that holds this connection.
                    val callbackStub = CallbackStub(this)
                    (stub as ReviewProviderStub).requestReview(
                        (reviewInfo as ReviewInfo).toBundle(),
                        applicationId,
                        callbackStub
                    )
                } catch (e: Exception) {
                    (onFailure as ResultCallback).handler.onError(
                        RuStoreException(e.message ?: "")
                    )
                    FlowFinisher.finish(context as Context, this)
                    return
                }
            }
            else -> {
                try {
                    val methodCode = AnalyticsProviderStub.DEFAULT_FLAGS
                    var stub: Any? = null
                    if (serviceBinder != null) {
                        val ii = serviceBinder.queryLocalInterface("ru.vk.store.provider.analytics.AnalyticsProvider")
                        stub = if (ii != null && ii is AnalyticsProvider) {
                            ii
                        } else {
                            // For a remote service the proxy is created empty and given the binder
                            // afterwards.
                            AnalyticsProviderProxy().also { it.binder = serviceBinder }
                        }
                    }
                    val callbackStub = CallbackStub(this, 0)
                    (stub as AnalyticsProviderProxy).sendEvent(
                        applicationId,
                        context as String,
                        Bundle((reviewInfo as Map<String, String>).size).apply {
                            reviewInfo.forEach { putString(it.key, it.value) }
                        },
                        callbackStub
                    )
                } catch (e: Exception) {
                    (onFailure as (Any?) -> Any?).invoke(
                        RuStoreException(e.message ?: "")
                    )
                    return
                }
            }
        }
    }

    /**
     * Disconnect follows the same split: kind 0 reports to the ResultCallback and finishes, while
     * kind 1 only invokes the callback.
     */
    override fun onServiceDisconnected(name: ComponentName?) {
        when (kind) {
            0 -> {
                (onFailure as ResultCallback).handler.onError(
                    RuStoreException("onServiceDisconnected")
                )
                FlowFinisher.finish(context as Context, this)
                return
            }
            else -> {
                (onFailure as (Any?) -> Any?).invoke(
                    RuStoreException("onServiceDisconnected")
                )
            }
        }
    }
}
