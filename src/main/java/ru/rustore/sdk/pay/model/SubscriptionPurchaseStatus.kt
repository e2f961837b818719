/*
 * Five states a subscription purchase can have, usable wherever PurchaseStatus is expected.
 */
package ru.rustore.sdk.pay.model

enum class SubscriptionPurchaseStatus : PurchaseStatus { ACTIVE, REJECTED, PAUSED, TERMINATED, CLOSED }
