/*
 * Serializable wrapper of the invoice id string of a purchase.
 */
package ru.rustore.sdk.pay.model

import java.io.Serializable

data class InvoiceId(val value: String) : Serializable
