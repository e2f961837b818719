/*
 * Acknowledgement state of a purchase: acknowledged, pending or unknown.
 */
package ru.rustore.sdk.pay.model

enum class AcknowledgementState { ACKNOWLEDGED, PENDING, UNKNOWN }
