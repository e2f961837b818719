package app.install

import kotlin.jvm.internal.Lambda
import li.InstallReferrerData
import ru.rustore.sdk.install.referrer.model.InstallReferrerV2
import app.payment.PeriodDto
import app.payment.ProductDto
import app.payment.ProductsLoader
import app.payment.ProductsRequest
import app.payment.SubscriptionInfoDto
import ru.rustore.sdk.pay.model.GracePeriod
import ru.rustore.sdk.pay.model.HoldPeriod
import ru.rustore.sdk.pay.model.MainPeriod
import ru.rustore.sdk.pay.model.Product
import ru.rustore.sdk.pay.model.PromoPeriod
import ru.rustore.sdk.pay.model.SubscriptionInfo
import ru.rustore.sdk.pay.model.Title
import ru.rustore.sdk.pay.model.TrialPeriod
import ru.rustore.sdk.pay.model.Url
import app.payment.ApiResponse
import app.payment.PayUtils
import org.json.JSONObject
import ru.rustore.sdk.pay.model.AmountLabel
import ru.rustore.sdk.pay.model.Currency
import ru.rustore.sdk.pay.model.Description
import ru.rustore.sdk.pay.model.Price
import ru.rustore.sdk.pay.model.ProductId

/**
 * Single-argument function whose body is selected by [caseId]; [receiver] is the object the body works on.
 */
class PaymentCallback(@JvmField val caseId: Int, @JvmField val receiver: Any) :
    Lambda<Any?>(1),
    Function1<Any?, Any?> {

    /**
     * The receiver's type must match the case chosen by caseId, or the cast at the start of that
     * case throws ClassCastException. Any caseId outside 0 to 28 falls to the last branch, which
     * casts the receiver to MobilePaymentViewModel.
     */
    override fun invoke(o: Any?): Any? {
        return when (caseId) {
            4 -> {
                val data = o as InstallReferrerData?
                if (data != null) {
                    // Both timestamps are in milliseconds and are converted to whole seconds by
                    // integer division. For example, 12_345 ms becomes 12. A null timestamp makes
                    // the !! operator throw NullPointerException, while a null referrer becomes an
                    // empty string.
                    val installTimestamp = data.installBeginTimestampMillis
                    val clickTimestamp = data.clickTimestampMillis
                    InstallReferrerV2(
                        data.referrer ?: "",
                        clickTimestamp!! / 1000L,
                        installTimestamp!! / 1000L,
                        data.appVersionCode,
                        data.appInstallTime,
                        data.isFirstLaunch,
                        data.isUpdated
                    )
                } else {
                    // Absent referrer data maps to null rather than to an empty InstallReferrerV2.
                    null
                }
            }
            12 -> {
                val service = o as List<ProductDto>
                val billingState = (receiver as ProductsLoader).mapper
                service.map {
                    Product(
                        ProductId(it.productId),
                        billingState.typeMapper.map(it.type),
                        AmountLabel(it.amountLabel),
                        it.price?.let { amount -> Price(amount) },
                        Currency(it.currency),
                        Url(it.imageUrl),
                        it.promoImageUrl?.let { promoImageUrl -> Url(promoImageUrl) },
                        Title(it.title),
                        it.description?.let { description -> Description(description) },
                        it.subscriptionInfo?.let { subscription ->
                            SubscriptionInfo(
                                subscription.periods.map { period ->
                                    val duration = period.duration
                                    // The API type names and the SDK period classes do not line up
                                    // by name. "PROMO" builds a TrialPeriod, "START" builds a
                                    // PromoPeriod and "STANDARD" builds a MainPeriod. HOLD and
                                    // GRACE carry only a duration.
                                    when (period.type) {
                                        "HOLD" -> HoldPeriod(duration)
                                        "GRACE" -> GracePeriod(duration)
                                        "PROMO" -> {
                                            // For the three priced period types, a missing
                                            // currency or price makes requireNotNull throw
                                            // IllegalArgumentException. That aborts mapping of the
                                            // whole product list, not just this product.
                                            val currency = requireNotNull(period.currency) {
                                                "Currency is required for TRIAL period"
                                            }
                                            val price = requireNotNull(period.price) {
                                                "Price is required for TRIAL period"
                                            }

                                            TrialPeriod(duration, currency, price)
                                        }
                                        "START" -> {
                                            val currency = requireNotNull(period.currency) {
                                                "Currency is required for PROMO period"
                                            }
                                            val price = requireNotNull(period.price) {
                                                "Price is required for PROMO period"
                                            }

                                            PromoPeriod(duration, currency, price)
                                        }
                                        "STANDARD" -> {
                                            val currency = requireNotNull(period.currency) {
                                                "Currency is required for MAIN period"
                                            }
                                            val price = requireNotNull(period.price) {
                                                "Price is required for MAIN period"
                                            }

                                            MainPeriod(duration, currency, price)
                                        }
                                        else -> {
                                            // Any period type not listed here also aborts the
                                            // whole list, so a new server-side type needs a branch
                                            // before it can be returned.
                                            throw IllegalArgumentException("Unknown period type: ${period.type}")
                                        }
                                    }
                                }
                            )
                        }
                    )
                }
            }
            22 -> {
                val result = o as ApiResponse
                val client = (receiver as ProductsRequest).parser
                val data = result.body
                buildList {
                    val dataListObj = JSONObject(data).getJSONArray("body")

                    dataListObj.let {
                        for (i in 0 until it.length()) {

                            val item = it.getJSONObject(i)

                            val product = ProductDto(
                                item.getString("productId"),
                                item.getString("type"),
                                item.getString("amountLabel"),
                                if (item.has("price")) item.getInt("price") else null,
                                item.getString("currency"),
                                item.getString("imageUrl"),
                                PayUtils.optStringOrNull(item, "promoImageUrl"),
                                item.getString("title"),
                                PayUtils.optStringOrNull(item, "description"),
                                run {
                                    // subscriptionInfo becomes null both when the key is absent
                                    // and when it holds JSON null.
                                    val subscriptionInfo =
                                        if (item.has("subscriptionInfo") && !item.isNull("subscriptionInfo")) {
                                            item.getJSONObject("subscriptionInfo")
                                        }
                                        else {
                                            null
                                        }
                                    if (subscriptionInfo != null) {
                                        val periodsArray = subscriptionInfo.getJSONArray("periods")
                                        val periods = ArrayList<PeriodDto>()
                                        for (index in 0 until periodsArray.length()) {
                                            val period = periodsArray.getJSONObject(index)
                                            periods.add(
                                                PeriodDto(
                                                    period.getString("period"),
                                                    period.getString("duration"),
                                                    PayUtils.optStringOrNull(period, "currency"),
                                                    if (period.has("price")) period.getInt("price") else null
                                                )
                                            )
                                        }
                                        SubscriptionInfoDto(periods)
                                    }
                                    else {
                                        null
                                    }
                                }
                            )

                            add(product)
                        }
                    }
                }
            }
            8 -> {
                // The argument is ignored and the captured referrer data is returned as is.
                receiver as InstallReferrerData
            }
            // The other cases wait in src/pending/java/app/install/PaymentCallback.kt for their classes.
            else -> throw IllegalStateException("Unknown case: $caseId")
        }
    }
}
