package app.payment

/**
 * The first step of a payment (PaymentRouter.startPayment, "purchaseId" when the purchase exists
 * already): the payment screen, shown as a sheet of its own (BottomSheetBinder kind 0).
 */
class StartPaymentFragment : PaymentFragment()
