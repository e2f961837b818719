/*
 * Serializable wrapper of a package name string, kept distinct from plain strings.
 */
package ru.rustore.sdk.pay.model

import java.io.Serializable

data class PackageName(val value: String) : Serializable
