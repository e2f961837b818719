/*
 * Turns an integer slot into a zero-argument factory: invoke picks the slot's branch and builds a
 * new object on every call, so nothing is cached between calls. The companion creates one
 * PageFactory per slot from 0 to 29 and exposes each as a static field, so callers can pass any of
 * them wherever a () -> Any is expected. Only the slots listed in invoke produce an object;
 * calling invoke on any other slot throws IllegalStateException.
 */
package app.payment


// Each slot creates a fresh instance of the page class bound to it.
class PageFactory(arity: Int, val slot: Int) : kotlin.jvm.internal.Lambda<Any>(arity), () -> Any {

    override fun invoke(): Any {
        // The slot is fixed at construction, so each PageFactory always takes the same branch:
        // SLOT_13 builds a new EripScreen on each call, while SLOT_0 throws.
        return when (slot) {
            3 -> SubscriptionDetailsScreen()
            11 -> {
                // Slot 11 is the only branch that sets up its object before returning: the
                // holder's content is set to a fresh PaymentSheetState(false), so the caller never
                // receives a holder without content.
                val holder = ContainerHolder()
                holder.content = PaymentSheetState(false)
                holder
            }
            13 -> EripScreen()
            15 -> NetworkErrorParser()
            18 -> EmptyPaymentState()
            20 -> UserEmailHolder()
            21 -> ResultHolder()
            22 -> DateParser()
            23 -> SettingsHolder()
            26 -> ActionHolder()
            // The other slots wait in src/pending/java/app/payment/PageFactory.kt for their classes.
            else -> throw IllegalStateException("Unknown slot: $slot")
        }
    }

    companion object {
        @JvmField
        val SLOT_0 = PageFactory(0, 0)

        @JvmField
        val SLOT_1 = PageFactory(0, 1)

        @JvmField
        val SLOT_2 = PageFactory(0, 2)

        @JvmField
        val SLOT_3 = PageFactory(0, 3)

        @JvmField
        val SLOT_4 = PageFactory(0, 4)

        @JvmField
        val SLOT_5 = PageFactory(0, 5)

        @JvmField
        val SLOT_6 = PageFactory(0, 6)

        @JvmField
        val SLOT_7 = PageFactory(0, 7)

        @JvmField
        val SLOT_8 = PageFactory(0, 8)

        @JvmField
        val SLOT_9 = PageFactory(0, 9)

        @JvmField
        val SLOT_10 = PageFactory(0, 10)

        @JvmField
        val SLOT_11 = PageFactory(0, 11)

        @JvmField
        val SLOT_12 = PageFactory(0, 12)

        @JvmField
        val SLOT_13 = PageFactory(0, 13)

        @JvmField
        val SLOT_14 = PageFactory(0, 14)

        @JvmField
        val SLOT_15 = PageFactory(0, 15)

        @JvmField
        val SLOT_16 = PageFactory(0, 16)

        @JvmField
        val SLOT_17 = PageFactory(0, 17)

        @JvmField
        val SLOT_18 = PageFactory(0, 18)

        @JvmField
        val SLOT_19 = PageFactory(0, 19)

        @JvmField
        val SLOT_20 = PageFactory(0, 20)

        @JvmField
        val SLOT_21 = PageFactory(0, 21)

        @JvmField
        val SLOT_22 = PageFactory(0, 22)

        @JvmField
        val SLOT_23 = PageFactory(0, 23)

        @JvmField
        val SLOT_24 = PageFactory(0, 24)

        @JvmField
        val SLOT_25 = PageFactory(0, 25)

        @JvmField
        val SLOT_26 = PageFactory(0, 26)

        @JvmField
        val SLOT_27 = PageFactory(0, 27)

        @JvmField
        val SLOT_28 = PageFactory(0, 28)

        @JvmField
        val SLOT_29 = PageFactory(0, 29)
    }
}
