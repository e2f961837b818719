/*
 * Serializable wrapper of a product or purchase description text.
 */
package ru.rustore.sdk.pay.model

import java.io.Serializable

data class Description(val value: String) : Serializable
