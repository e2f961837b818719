package app.payment

/**
 * Where the pay SDK sends the calls that have no session base URL yet (the anonymous token). The
 * system property "app.payment.baseUrl" points a run at another server; without it the store's
 * fixed address is used.
 */
object PayBackendSettings {
    const val DEFAULT_BASE_URL = "https://api-m.rustore.ru/"

    @JvmStatic
    fun baseUrl(): String = System.getProperty("app.payment.baseUrl", DEFAULT_BASE_URL)
}
