package app.payment

/** The way the purchase screen's pay buttons pay: the basic button, SBP, SberPay or ERIP. */
enum class PurchaseType { Default, Sbp, SberPay, Erip }
