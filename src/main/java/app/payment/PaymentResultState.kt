package app.payment

import ru.rustore.sdk.pay.model.Url

/** What the payment screen shows (BottomSheetBinder renders [Idle]; any other state leaves its views). */
sealed interface PaymentResultState

/** The purchase being paid, and the user's group when one is known, while the payment's result is awaited. */
data class Idle(val hideProgress: Boolean, val purchase: PurchaseInfo, val group: PaymentGroup?) : PaymentResultState

/** A user's group as the payment screen shows it. */
data class PaymentGroup(val name: String, val iconUrl: Url?)

/** The payment screen's image loading (pay.ViewUtils). */
typealias ImageLoading = pay.ViewUtils
