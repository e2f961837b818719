/*
 * Zero-argument function whose id picks what it returns from its one held value. Most ids cast
 * value to a screen or data type, or return the viewModelStore of the fragment or owner it holds,
 * so view-model lazies get a store on demand. Others read app version data, build the bank
 * request, turn message lists into a map or fail a pending holder. A value of the wrong type
 * throws ClassCastException only when invoked.
 */
package app.payment

import android.content.Context
import android.os.Build
import android.widget.ImageView
import app.hknmtta.obdscan.R
import com.vk.push.common.Logger
import com.vk.push.common.messaging.RemoteMessage
import kotlin.jvm.internal.Lambda
import app.payment.OwnerLambda
import app.coroutines.CoroutineScopeHolder

class ProviderLambda(
    val id: Int,
    val value: Any?,
) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        val config: Any?

        when (id) {
            14 -> {
                config = value as CheckoutRequest
            }

            17 -> {
                config = (value as SberPayHolder).containerView.findViewById<ImageView>(R.id.sdk_pay_sber_pay_icon)
            }

            28 -> {
                val message = value as RemoteMessage
                // A missing list counts as empty, which leaves the map empty.
                val keys = message.a.getStringArrayList("vk.data_key") ?: emptyList<String>()
                val values = message.a.getStringArrayList("vk.data_value") ?: emptyList<String>()
                // zip stops at the shorter list and toMap keeps the last value for a repeated key:
                // keys [a, b, a] with values [1, 2, 3, 4] give {a=3, b=2}.
                config = keys.zip(values).toMap()
            }

            20 -> {
                config = value as ReceiptSendingFragment
            }
            0 -> {
                // Ids 0, 3 and 25 give the same result, the store of the OwnerLambda's owner.
                config = (this.value as OwnerLambda).owner.viewModelStore
            }
            1 -> {
                config = this.value as PaymentFragment
            }

            2 -> {
                // Here value is another ProviderLambda whose held fragment is read directly,
                // without invoking it; ids 8, 11, 19, 21, 24 and 27 work the same way.
                config = ((value as ProviderLambda).value as PaymentFragment).viewModelStore
            }

            3 -> {
                config = (value as OwnerLambda).owner.viewModelStore
            }

            5 -> {
                config = value as PaymentStatusHolder
            }

            7 -> {
                config = value as PurchaseWithNewCardFragment
            }

            8 -> {
                config = ((value as ProviderLambda).value as PurchaseWithNewCardFragment).viewModelStore
            }

            9 -> {
                // A null context makes context!! throw inside runCatching, so the result is null,
                // as it is for any failed lookup.
                val context = (value as PackageInfoReader).context as Context?
                val result = runCatching {
                    PackageInfoReader.getPackageInfo(context!!.packageManager, context.packageName).versionName
                }

                config = result.getOrNull()
            }

            10 -> {
                config = value as PurchaseWithSavedCardFragment
            }

            11 -> {
                config = ((value as ProviderLambda).value as PurchaseWithSavedCardFragment).viewModelStore
            }

            12 -> {
                (value as CoroutineScopeHolder).fail(IllegalStateException("onComplete() called before value was received"))
                config = Unit
            }

            13 -> {
                val context = (value as PackageInfoReader).context
                val result = runCatching {
                    val packageName = context.packageName
                    val packageManager = context.packageManager
                    val info = PackageInfoReader.getPackageInfo(packageManager, packageName)
                    // longVersionCode exists from API 28; older devices widen the int versionCode,
                    // so the result is a Long, or null on failure.
                    if (Build.VERSION.SDK_INT >= 28) info.longVersionCode else info.versionCode.toLong()
                }

                config = result.getOrNull()
            }

            18 -> {
                config = value as SecurityCheckFragment
            }

            19 -> {
                config = ((value as ProviderLambda).value as SecurityCheckFragment).viewModelStore
            }

            21 -> {
                config = ((value as ProviderLambda).value as ReceiptSendingFragment).viewModelStore
            }

            23 -> {
                config = value as PurchaseSheet
            }

            24 -> {
                config = ((value as ProviderLambda).value as PurchaseSheet).viewModelStore
            }

            25 -> {
                config = (value as OwnerLambda).owner.viewModelStore
            }

            26 -> {
                config = value as ProductSubscription
            }

            27 -> {
                config = ((value as ProviderLambda).value as ProductSubscription).viewModelStore
            }
            22 -> {
                config = value as UserInfo
            }
            4 -> {
                config = value as PurchaseResultSource
            }
            6 -> {
                // The install-id parameter is added only when storage holds an id; with none, the
                // request carries an empty map.
                val installId = (value as RequestHolder).installIdProvider.storage.read()
                val params = buildMap {
                    if (installId != null) put("rustore-install-id", installId.id)
                }

                config = GetRequest("api/v1/bank", params)
            }

            // The other kinds wait in src/pending/java/app/payment/ProviderLambda.kt for their classes.
            else -> {
                config = (value as Logger).createLogger("MessagesIPC")
            }
        }

        return config
    }
}
