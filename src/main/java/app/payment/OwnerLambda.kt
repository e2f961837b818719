package app.payment

import androidx.fragment.app.Fragment

/**
 * A screen's callbacks that need the screen itself: kind 1 names the owner of its view models
 * (ProviderLambda 0); kind 0 is the offer link of the consent text, whose page address is not in
 * the code, so the tap opens nothing.
 */
class OwnerLambda(@JvmField val owner: Fragment, val kind: Int) : () -> Unit {
    override fun invoke() = Unit
}
