package app.payment

import host.PaymentSheetHost
import ru.rustore.sdk.pay.model.SdkTheme

/** The theme the pay sheet was opened with (set by the purchase call). */
class ThemeSource {
    fun getTheme(): SdkTheme = PaymentSheetHost.currentTheme.get()
}
