/*
 * Serves as one of two callbacks for the payment bottom sheet, chosen by kind. Kind 0 adds the
 * fragment to a fragment transaction with fade animations. Any other kind renders a payment result
 * state into the fragment's views. Each view is read through a nullable property, so a view that
 * is currently null is skipped and the rest are still filled.
 */
package app.payment

import android.view.View
import app.hknmtta.obdscan.R

internal class BottomSheetBinder(
    private val fragment: PaymentFragment,
    private val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val transaction = p1 as androidx.fragment.app.FragmentTransaction
                // Enter uses fade-in; exit, pop-enter and pop-exit all use fade-out.
                transaction.setCustomAnimations(R.anim.sdk_pay_anim_fade_in, R.anim.sdk_pay_anim_fade_out,
                    R.anim.sdk_pay_anim_fade_out, R.anim.sdk_pay_anim_fade_out)
                // The tag is the fragment class's simple name, PaymentFragment.
                transaction.add(fragment, PaymentFragment::class.java.simpleName)
                return Unit
            }
            else -> {
                val state = p1 as PaymentResultState
                // States other than Idle change no view and still return Unit.
                if (state is Idle) {
                    fragment.progressView?.let { progress ->
                        progress.visibility = if (state.hideProgress) View.GONE else View.VISIBLE
                    }
                    val product = state.purchase.product
                    val group = state.group

                    fragment.productImageView?.let { image ->
                        ImageLoading.loadRounded(
                            image,
                            product.icon.value,
                            R.drawable.sdk_pay_ic_product_image_placeholder,
                            fragment.resources.getDimension(R.dimen.sdk_pay_bottom_sheet_image_product_radius),
                        )
                    }
                    fragment.titleTextView?.let { title ->
                        title.text = product.title.value
                    }
                    // The when has no else branch, so it relies on ProductItem and
                    // SubscriptionItem being the only product kinds; each gets its own subtitle
                    // string.
                    fragment.subtitleTextView?.let { subtitle ->
                        subtitle.text = when (product) {
                            is ProductItem -> fragment.getString(R.string.sdk_pay_product_purchase_subtitle)
                            is SubscriptionItem -> fragment.getString(R.string.sdk_pay_subscription_purchase_subtitle)
                        }
                    }
                    fragment.messageTextView?.let { progressMessage ->
                        progressMessage.text = fragment.getString(R.string.sdk_pay_waiting_payment_result_text)
                    }

                    if (group != null) {
                        fragment.groupNameView?.let { groupName ->
                            groupName.text = group.name
                        }
                        // A group without an icon URL leaves the icon view untouched; only the
                        // name and the container visibility are updated.
                        group.iconUrl?.let { groupUrl ->
                            fragment.groupIconView?.let { groupIcon ->
                                ImageLoading.load(
                                    groupIcon,
                                    groupUrl.value,
                                    R.drawable.sdk_pay_no_user_avatar,
                                    4,
                                )
                            }
                        }
                        fragment.groupContainer?.let { groupContainer ->
                            groupContainer.visibility = View.VISIBLE
                        }
                    } else {
                        // Without a group the container is hidden with GONE, so group details from
                        // an earlier state stop showing.
                        fragment.groupContainer?.let { groupContainer ->
                            groupContainer.visibility = View.GONE
                        }
                    }
                }
                return Unit
            }
        }
    }

}
