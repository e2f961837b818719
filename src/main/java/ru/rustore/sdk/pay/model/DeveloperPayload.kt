/*
 * Serializable wrapper of the developer payload string carried with purchases.
 */
package ru.rustore.sdk.pay.model

import java.io.Serializable

data class DeveloperPayload(val value: String) : Serializable
