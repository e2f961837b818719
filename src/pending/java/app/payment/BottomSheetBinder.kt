// Parked kind branch of app/payment/BottomSheetBinder.kt (see RULES.md, merged kind classes): it waits for
// PaymentResultState, Idle, ImageLoading, ProductItem and SubscriptionItem.
import android.view.View
// kind else, from invoke
            else -> {
                // Only Idle is rendered, and any other state leaves the views as they were.
                val state = p1 as PaymentResultState
                if (state is Idle) {
                    // A null view is skipped, so binding before the views exist changes nothing.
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
                    fragment.subtitleTextView?.let { subtitle ->
                        subtitle.text = when (product) {
                            is ProductItem -> fragment.getString(R.string.sdk_pay_product_purchase_subtitle)
                            is SubscriptionItem -> fragment.getString(R.string.sdk_pay_subscription_purchase_subtitle)
                        }
                    }
                    fragment.messageTextView?.let { progressMessage ->
                        progressMessage.text = fragment.getString(R.string.sdk_pay_waiting_payment_result_text)
                    }

                    // Without a group the container is hidden, along with any earlier group name
                    // and icon.
                    if (group != null) {
                        fragment.groupNameView?.let { groupName ->
                            groupName.text = group.name
                        }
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
                        fragment.groupContainer?.let { groupContainer ->
                            groupContainer.visibility = View.GONE
                        }
                    }
                }
                return Unit
            }
