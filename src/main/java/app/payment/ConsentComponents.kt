package app.payment

/** The consent screen's parts of the pay client, by index (c2_2's consent fields). */
class ConsentComponents(val client: c2_2, val index: Int) : () -> Any? {
    override fun invoke(): Any? = when (index) {
        0 -> ConsentRepository(ConsentDataSource(ConsentApi(PayScreenRequests.requestFactory(client as PayClient))), ConsentMapper())
        1 -> PayConfigProvider((client as PayClient).settings)
        2 -> PurchaseStore()
        3 -> ConsentRouter(ConsentNavigator())
        else -> PspConsentAnalytics(PayCommonParams(), PayEvents(PayEventTracker()))
    }
}
