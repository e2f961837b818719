/*
 * Wraps a subscription's periods in one list; equality compares the lists.
 */
package ru.rustore.sdk.pay.model

data class SubscriptionInfo(val periods: List<SubscriptionPeriod>)
