/*
 * Wraps a subscription token string as a Serializable value compared by content.
 */
package ru.rustore.sdk.pay.model

import java.io.Serializable

data class SubscriptionToken(val value: String) : Serializable
