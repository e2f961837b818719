package app.payment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.hknmtta.obdscan.R
import tasks.BaseFragment
import tasks.FragmentStack

/**
 * The older pay sheet's screen (PayClickListener's owner): pay button, the account row, the
 * payment-method block with its arrow, the price-details arrow and the promo code row.
 */
class PaySheetFragment : Fragment(R.layout.sdk_pay_pay_sheet_fragment) {
    val viewModel: Lazy<PaySheetViewModel> = viewModels()

    /** The payment-method block's arrow; turned by each click on it. */
    var changePaymentMethod: View? = null

    /** The price-details arrow; turned by each click on it. */
    var detailsDiscount: View? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        changePaymentMethod = view.findViewById(R.id.sdk_pay_pay_sheet_change_payment_method)
        detailsDiscount = view.findViewById(R.id.sdk_pay_pay_sheet_details_discount)
        view.findViewById<View>(R.id.sdk_pay_pay_sheet_pay_button).setOnClickListener(PayClickListener(this, 0))
        changePaymentMethod?.setOnClickListener(PayClickListener(this, 4))
        view.findViewById<View>(R.id.sdk_pay_pay_sheet_payment_methods).setOnClickListener(PayClickListener(this, 5))
        detailsDiscount?.setOnClickListener(PayClickListener(this, 6))
        view.findViewById<View>(R.id.sdk_pay_pay_sheet_promo_code).setOnClickListener(PayClickListener(this, 7))
        view.findViewById<View>(R.id.sdk_pay_pay_sheet_account).setOnClickListener(PayClickListener(this, 8))
    }

    override fun onDestroyView() {
        changePaymentMethod = null
        detailsDiscount = null
        super.onDestroyView()
    }
}

/** The older pay sheet's promo code dialog; its arguments hold the "purchaseId". */
class PromoCodeFragment : DialogFragment(R.layout.sdk_pay_promo_code_fragment), BaseFragment {
    override fun getChildStack(): FragmentStack = FragmentStack(childFragmentManager)
}

/** Where the older pay sheet opens its dialogs and the consent screen: the pay screens' router. */
class SheetNavigator(private val locator: ServiceLocator) {
    val router: PaymentRouter get() = locator.paymentNavigator

    /** Same as [router] (the consent step's name). */
    val navigator: PaymentRouter get() = router
}

/** The router's name for placing a screen (the older pay sheet's); every pay screen is a [BaseFragment]. */
fun PaymentRouter.show(fragment: Fragment, configurer: (tasks.FragmentTransaction) -> Any?) = showFragment(fragment as BaseFragment, configurer)
