/*
 * Round-trips the pay plugin's Flutter data classes, enums and DTO enums through its message
 * codecs and checks that each comes back equal. Product values go through CodecProvider(1) and
 * purchase values through CodecProvider(2). roundTrip encodes a value, rewinds the buffer and
 * decodes it again. For assertEquals to pass, every decoded type has to compare by value.
 */
package host

import app.flutter.billing.*
import io.flutter.plugin.common.MessageCodec
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PaymentSheetHostTest {
    @Test
    fun everyCustomTypeSurvivesItsCodec() {
        // Every period slot is filled, so each period type is both written and read.
        val periods = FlutterSubscriptionPeriodWrapper(FlutterTrialPeriod("P7D", "RUB", 0), FlutterPromoPeriod("P1M", "RUB", 99),
            FlutterMainPeriod("P1M", "RUB", 199), FlutterGracePeriod("P3D"), FlutterHoldPeriod("P30D"))
        val product = listOf(FlutterProduct("p1", FlutterProductType.SUBSCRIPTION_PRODUCT, "199 ₽", 19900L, "RUB", "https://img",
            "Pro", null, FlutterSubscriptionInfo(periods)), FlutterProductType.UNDEFINED)
        assertEquals(product, roundTrip(CodecProvider(1).invoke(), product))

        val productPurchase = FlutterProductPurchase("pu1", "in1", null, FlutterPurchaseType.TWO_STEP, FlutterPurchaseStatus.PAID, "d",
            "2026-01-01T00:00:00Z", 100L, "1 ₽", "RUB", "load", true, "p1", 3_000_000_000L, FlutterProductType.CONSUMABLE_PRODUCT,
            FlutterAcknowledgementState.PENDING)
        val subscription = FlutterSubscriptionPurchase("pu2", "in2", "o2", FlutterPurchaseType.ONE_STEP, FlutterSubscriptionStatus.ACTIVE,
            "d", null, 5L, "5 ₽", "RUB", null, false, "s1", "2026-02-01T00:00:00Z", true, FlutterAcknowledgementState.ACKNOWLEDGED)
        val purchase = listOf(
            FlutterPurchaseResultWrapper(productPurchase, subscription),
            FlutterProductPurchaseResult(null, "pu1", "p1", "in1", FlutterPurchaseType.ONE_STEP, FlutterProductType.NON_CONSUMABLE_PRODUCT, 1L, false),
            FlutterPurchaseAvailability(false, "no token"),
            FlutterBillingSubscription("pu3", "in3", null, FlutterPurchaseType.UNDEFINED, FlutterSubscriptionStatus.PAUSED, "d", null, 7L,
                "7 ₽", "RUB", null, true, "s2", "2026-03-01T00:00:00Z", false, "tok"),
            FlutterSdkTheme.DARK, ProductTypeDto.SUBSCRIPTION, PurchaseStatusDto.CLOSED, PurchaseTypeDto.TWO_STEP)
        assertEquals(purchase, roundTrip(CodecProvider(2).invoke(), purchase))
    }

    /**
     * encodeMessage leaves the buffer's position at its end, and flip resets it so that decoding
     * reads from the first byte.
     */
    private fun roundTrip(codec: MessageCodec<Any>, value: Any): Any? = codec.decodeMessage(codec.encodeMessage(value).also { it.flip() })
}
