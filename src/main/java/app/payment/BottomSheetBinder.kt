package app.payment

import app.hknmtta.obdscan.R

internal class BottomSheetBinder(
    private val fragment: PaymentFragment,
    private val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // Kind 0 sets the first animation field to fade-in and the other three to
                // fade-out. It tags the fragment with its simple class name.
                val transaction = p1 as androidx.fragment.app.FragmentTransaction
                transaction.setCustomAnimations(R.anim.sdk_pay_anim_fade_in, R.anim.sdk_pay_anim_fade_out,
                    R.anim.sdk_pay_anim_fade_out, R.anim.sdk_pay_anim_fade_out)
                transaction.add(fragment, PaymentFragment::class.java.simpleName)
                return Unit
            }
            // The other kind waits in src/pending/java/app/payment/BottomSheetBinder.kt for its classes.
            else -> throw IllegalStateException("Unknown kind: $kind")
        }
    }

}
