/*
 * Builds one payment component chosen by index. Each dependency is read through the owner's value
 * properties at call time, so every invoke() constructs a new instance.
 */
package app.payment

class DependencyProvider(
    private val owner: ServiceLocator,
    private val index: Int,
) : () -> Any {

    /**
     * Indices 0 to 5 map to fixed components. Any other index, negatives included, falls through
     * to PaymentParams2 instead of failing.
     */
    override fun invoke(): Any = when (index) {
        0 -> PaymentSheetBinder(
            captchaValidator = owner.captchaValidator.value,
            paymentSheet = owner.paymentSheet.value,
            pinVerification = owner.pinVerification.value,
        )
        1 -> ConfirmState(
            paymentSheet = owner.confirmSheet.value,
            purchaseId = owner.subjectHolder.value,
        )
        2 -> SideEffectHandler(
            api = owner.api.value,
            sideEffect = owner.sideEffect.value,
        )
        3 -> StoreBinding(
            store = owner.store.value,
            reducer = owner.reducer.value,
        )
        4 -> SubjectHolder(
            grant = owner.grant.value,
        )
        5 -> RoutingHandler(
            routingService = owner.routingService.value,
        )
        else -> PaymentParams2(
            config = owner.paramsConfig.value,
            analytics = owner.analytics.value,
        )
    }
}
