/*
 * An enum with exactly two values, a light and a dark theme.
 */
package ru.rustore.sdk.pay.model

enum class SdkTheme { LIGHT, DARK }
