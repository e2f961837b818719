package ru.rustore.sdk.pay.model

/** Status of a purchase; each kind of purchase has its own enum of statuses. */
interface PurchaseStatus
