package app.payment

/** The mapped payment extras: the methods, the selected one, the discount and the consent status. */
class PaymentMethodsResult(methods: List<Any>, fallback: Any?, discount: DiscountInfo?, val consentStatus: PermissionState) :
    PaymentMethods(methods.toSet(), fallback, null, discount)
