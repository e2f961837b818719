/*
 * Purchase flow a caller may prefer: one step or two steps.
 */
package ru.rustore.sdk.pay.model

enum class PreferredPurchaseType { ONE_STEP, TWO_STEP }
