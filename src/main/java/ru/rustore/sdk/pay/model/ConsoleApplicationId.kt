/*
 * Serializable wrapper of the console application id string.
 */
package ru.rustore.sdk.pay.model

import java.io.Serializable

data class ConsoleApplicationId(val value: String) : Serializable
