package app.payment

import ru.rustore.sdk.pay.model.SdkTheme

/**
 * The saved-card payment's parts: its status, the payment events, the payment call and the
 * sheet's theme.
 */
class SavedCardInteractor(
    val paymentSource: PaymentCallSteps,
    val themeProvider: SheetThemeProvider,
    val crashReporter: CrashReporter,
) {
    val statusHolder = PaymentStatusHolder()
    val paymentEventBus = PaymentEventBus()
}

/** A payment call with its mapper (the saved-card and ERIP payments' steps). */
class PaymentCallSteps(val repository: PaymentCallRepository, val mapper: ScreenPaymentMapper)

class PaymentStatusHolder {
    @Volatile
    var status: Any? = null
}

class PaymentEventBus {
    val channel = PaymentEventChannel()
}

class PaymentEventChannel {
    val events = PayEventChannel()
}

/** The theme the sheet was opened with. */
class SheetThemeProvider(val source: ThemeSource) {
    fun theme(): SdkTheme = source.getTheme()
}
