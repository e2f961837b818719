/*
 * Kind of product: non-consumable, consumable or subscription.
 */
package ru.rustore.sdk.pay.model

enum class ProductType { NON_CONSUMABLE_PRODUCT, CONSUMABLE_PRODUCT, SUBSCRIPTION }
