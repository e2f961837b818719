package app.payment

import ru.rustore.sdk.pay.model.SdkTheme

/** Gives the theme the pay sheet's requests are made with. */
interface ThemeSource {
    fun getTheme(): SdkTheme
}
