/*
 * Serializable wrapper of an order id, which is optional in params and results.
 */
package ru.rustore.sdk.pay.model

import java.io.Serializable

data class OrderId(val value: String) : Serializable
