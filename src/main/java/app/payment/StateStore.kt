package app.payment

/** The payment state PaymentStateHolder writes (holder.value). */
class StateStore(@JvmField val holder: ValueHolder)

class ValueHolder {
    @JvmField
    @Volatile
    var value: ViewState? = null
}
