/*
 * Turns the pay channels' Kotlin types into Flutter standard-codec bytes and back. Each codec's
 * writeValue picks a type byte by class and writes it. It then writes fields(value) through
 * writeValue again, so the list's elements come back through the same switch, and nested types and
 * enums get their own bytes. readValueOfType reverses this. It reads the payload with readValue,
 * then either looks an enum up by its number or rebuilds a class from list positions that must
 * line up with fields().
 */
package app.flutter.billing

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/*
 * The Pigeon codecs of the pay channels (CodecProvider 1 and 2; the user API uses the standard
 * codec). A custom type is its type byte (129 on) followed by its fields as a list, in declaration
 * order; an enum is its type byte followed by its raw value. Nested types are written the same way.
 */

/** Codec of RuStoreProductApi: the product and its subscription periods. */
class ProductApiCodec : StandardMessageCodec() {

    /**
     * The two codecs number types independently: FlutterProductType is 129 here but 130 in
     * PurchaseApiCodec, so a value is only read back correctly by a codec with the same numbering.
     */
    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        val type = when (value) {
            is FlutterProductType -> 129
            is FlutterProduct -> 130
            is FlutterSubscriptionInfo -> 131
            is FlutterSubscriptionPeriodWrapper -> 132
            is FlutterTrialPeriod -> 133
            is FlutterPromoPeriod -> 134
            is FlutterMainPeriod -> 135
            is FlutterGracePeriod -> 136
            is FlutterHoldPeriod -> 137
            else -> return super.writeValue(stream, value)
        }
        // OutputStream.write keeps only the low eight bits, so each code from 129 up fits in one
        // byte.
        stream.write(type)
        // For an enum fields gives an Int, written as a standard int, so CONSUMABLE_PRODUCT
        // becomes byte 129 followed by the int 2; for a class it gives a List, whose elements
        // re-enter this method.
        writeValue(stream, fields(value))
    }

    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        // Kotlin's Byte is signed, so byte 129 arrives as -127; masking with 0xff turns it back
        // into 129 before the range check.
        val code = type.toInt() and 0xff
        // Codes below 129 are the standard codec's own types, which it decodes itself.
        if (code !in 129..137) return super.readValueOfType(type, buffer)
        val value = readValue(buffer)
        // An enum's payload is its raw Int; a null payload, or a raw value no constant has, gives
        // null rather than an error.
        if (code == 129) return (value as Number?)?.let { FlutterProductType.ofRaw(it.toInt()) }
        // Codes 130 to 137 were written as lists, so a payload of another shape throws
        // ClassCastException here.
        val list = value as List<*>
        return when (code) {
            // Positions follow the fields() order for FlutterProduct; long() widens the price
            // whether Dart sent an Integer or a Long.
            130 -> FlutterProduct(list[0] as String, list[1] as FlutterProductType, list[2] as String, long(list[3]),
                list[4] as String, list[5] as String, list[6] as String, list[7] as String?, list[8] as FlutterSubscriptionInfo?)
            131 -> FlutterSubscriptionInfo(list[0] as FlutterSubscriptionPeriodWrapper?)
            132 -> FlutterSubscriptionPeriodWrapper(list[0] as FlutterTrialPeriod?, list[1] as FlutterPromoPeriod?,
                list[2] as FlutterMainPeriod?, list[3] as FlutterGracePeriod?, list[4] as FlutterHoldPeriod?)
            // The !! makes a null price throw NullPointerException instead of building a period
            // without one.
            133 -> FlutterTrialPeriod(list[0] as String, list[1] as String, long(list[2])!!)
            134 -> FlutterPromoPeriod(list[0] as String, list[1] as String, long(list[2])!!)
            135 -> FlutterMainPeriod(list[0] as String, list[1] as String, long(list[2])!!)
            // Only 136 and 137 reach these last two arms, since 129 returned early and the range
            // check stops anything above 137.
            136 -> FlutterGracePeriod(list[0] as String)
            else -> FlutterHoldPeriod(list[0] as String)
        }
    }
}

/** Codec of RuStorePurchaseApi: purchases, purchase results, availability, subscriptions and the filters. */
class PurchaseApiCodec : StandardMessageCodec() {

    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        val type = when (value) {
            is FlutterPurchaseType -> 129
            is FlutterProductType -> 130
            is FlutterPurchaseStatus -> 131
            is FlutterSubscriptionStatus -> 132
            is FlutterAcknowledgementState -> 133
            is FlutterSdkTheme -> 134
            is ProductTypeDto -> 135
            is PurchaseStatusDto -> 136
            is PurchaseTypeDto -> 137
            is FlutterProductPurchase -> 138
            is FlutterSubscriptionPurchase -> 139
            is FlutterPurchaseResultWrapper -> 140
            is FlutterProductPurchaseResult -> 141
            is FlutterPurchaseAvailability -> 142
            is FlutterBillingSubscription -> 143
            else -> return super.writeValue(stream, value)
        }
        stream.write(type)
        writeValue(stream, fields(value))
    }

    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        val code = type.toInt() and 0xff
        if (code !in 129..143) return super.readValueOfType(type, buffer)
        val value = readValue(buffer)
        // Codes 129 to 137 are enums; a null payload returns null before any lookup, and an
        // unmatched raw value gives null.
        if (code <= 137) {
            val raw = (value as Number?)?.toInt() ?: return null
            // Each enum is found by the number fields() wrote for it: raw for most, code for
            // PurchaseTypeDto.
            return when (code) {
                129 -> FlutterPurchaseType.ofRaw(raw)
                130 -> FlutterProductType.ofRaw(raw)
                131 -> FlutterPurchaseStatus.ofRaw(raw)
                132 -> FlutterSubscriptionStatus.ofRaw(raw)
                133 -> FlutterAcknowledgementState.ofRaw(raw)
                134 -> FlutterSdkTheme.ofRaw(raw)
                135 -> ProductTypeDto.ofRaw(raw)
                136 -> PurchaseStatusDto.ofRaw(raw)
                else -> PurchaseTypeDto.values().firstOrNull { it.code == raw }
            }
        }
        // Codes 138 to 143 carry field lists.
        val list = value as List<*>
        return when (code) {
            // Sixteen positions in the order fields() gives FlutterProductPurchase; index 7 and
            // index 13 go through long() and !!, so a null there throws.
            138 -> FlutterProductPurchase(list[0] as String, list[1] as String, list[2] as String?, list[3] as FlutterPurchaseType,
                list[4] as FlutterPurchaseStatus, list[5] as String, list[6] as String?, long(list[7])!!, list[8] as String,
                list[9] as String, list[10] as String?, list[11] as Boolean, list[12] as String, long(list[13])!!,
                list[14] as FlutterProductType, list[15] as FlutterAcknowledgementState)
            // Same layout as 138 up to index 12, except that index 4 is a subscription status;
            // index 13 is expirationDate as a String and index 14 is gracePeriodEnabled.
            139 -> FlutterSubscriptionPurchase(list[0] as String, list[1] as String, list[2] as String?, list[3] as FlutterPurchaseType,
                list[4] as FlutterSubscriptionStatus, list[5] as String, list[6] as String?, long(list[7])!!, list[8] as String,
                list[9] as String, list[10] as String?, list[11] as Boolean, list[12] as String, list[13] as String,
                list[14] as Boolean, list[15] as FlutterAcknowledgementState)
            // Either half may be null, so a result can carry a product purchase, a subscription
            // purchase or neither.
            140 -> FlutterPurchaseResultWrapper(list[0] as FlutterProductPurchase?, list[1] as FlutterSubscriptionPurchase?)
            // Index 0, orderId, is the only nullable field; index 6 must be present.
            141 -> FlutterProductPurchaseResult(list[0] as String?, list[1] as String, list[2] as String, list[3] as String,
                list[4] as FlutterPurchaseType, list[5] as FlutterProductType, long(list[6])!!, list[7] as Boolean)
            142 -> FlutterPurchaseAvailability(list[0] as Boolean, list[1] as String?)
            else -> FlutterBillingSubscription(list[0] as String, list[1] as String, list[2] as String?, list[3] as FlutterPurchaseType,
                list[4] as FlutterSubscriptionStatus, list[5] as String, list[6] as String?, long(list[7])!!, list[8] as String,
                list[9] as String, list[10] as String?, list[11] as Boolean, list[12] as String, list[13] as String,
                list[14] as Boolean, list[15] as String)
        }
    }
}

/** A Dart int arrives as Integer when it fits in 32 bits, else as Long. */
private fun long(value: Any?): Long? = (value as Number?)?.toLong()

/** The list form of a custom type: an enum's raw value, a data class's fields in declaration order. */
private fun fields(value: Any): Any = when (value) {
    is FlutterProductType -> value.raw
    is FlutterPurchaseType -> value.raw
    is FlutterPurchaseStatus -> value.raw
    is FlutterSubscriptionStatus -> value.raw
    is FlutterAcknowledgementState -> value.raw
    is FlutterSdkTheme -> value.raw
    is ProductTypeDto -> value.raw
    is PurchaseStatusDto -> value.raw
    is PurchaseTypeDto -> value.code
    is FlutterProduct -> with(value) {
        // readValueOfType indexes this order for code 130; moving a field here without moving it
        // there swaps values on decode.
        listOf(productId, type, amountLabel, price, currency, imageUrl, title, description, subscriptionInfo)
    }
    is FlutterSubscriptionInfo -> listOf(value.periods)
    is FlutterSubscriptionPeriodWrapper -> with(value) { listOf(trialPeriod, promoPeriod, mainPeriod, gracePeriod, holdPeriod) }
    is FlutterTrialPeriod -> listOf(value.duration, value.currency, value.price)
    is FlutterPromoPeriod -> listOf(value.duration, value.currency, value.price)
    is FlutterMainPeriod -> listOf(value.duration, value.currency, value.price)
    is FlutterGracePeriod -> listOf(value.duration)
    is FlutterHoldPeriod -> listOf(value.duration)
    is FlutterProductPurchase -> with(value) {
        // Must match the reader of code 138 index by index.
        listOf(purchaseId, invoiceId, orderId, purchaseType, status, description, purchaseTime, price, amountLabel,
            currency, developerPayload, sandbox, productId, quantity, productType, acknowledgementState)
    }
    is FlutterSubscriptionPurchase -> with(value) {
        // Must match the reader of code 139 index by index.
        listOf(purchaseId, invoiceId, orderId, purchaseType, status, description, purchaseTime, price, amountLabel,
            currency, developerPayload, sandbox, productId, expirationDate, gracePeriodEnabled, acknowledgementState)
    }
    is FlutterPurchaseResultWrapper -> listOf(value.productPurchase, value.subscriptionPurchase)
    is FlutterProductPurchaseResult -> with(value) {
        // Must match the reader of code 141, which takes orderId first and as nullable.
        listOf(orderId, purchaseId, productId, invoiceId, purchaseType, productType, quantity, sandbox)
    }
    is FlutterPurchaseAvailability -> listOf(value.availability, value.cause)
    is FlutterBillingSubscription -> with(value) {
        // Must match the reader of code 143, which differs from a subscription purchase only in
        // ending with subscriptionToken instead of acknowledgementState.
        listOf(purchaseId, invoiceId, orderId, purchaseType, status, description, purchaseTime, price, amountLabel,
            currency, developerPayload, sandbox, productId, expirationDate, gracePeriodEnabled, subscriptionToken)
    }
    else -> throw IllegalArgumentException("Not a pay channel type: ${value.javaClass.name}")
}
