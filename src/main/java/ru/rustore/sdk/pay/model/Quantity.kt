/*
 * Serializable wrapper of an Int quantity; subscriptions always use one.
 */
package ru.rustore.sdk.pay.model

import java.io.Serializable

data class Quantity(val value: Int) : Serializable
