package app.payment

import host.PaymentSheetHost
import ru.rustore.sdk.pay.model.SdkTheme

/** The theme the pay sheet was opened with (set by the purchase call). */
class ThemeProvider : ThemeSource {
    override fun getTheme(): SdkTheme = PaymentSheetHost.currentTheme.get()
}
