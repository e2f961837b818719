package app.payment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/** The consent screen's parts of the pay client, by index (PayClientBase's consent fields). */
class ConsentComponents(val client: PayClientBase, val index: Int) : () -> Any? {
    override fun invoke(): Any? = when (index) {
        0 -> ConsentRepository(ConsentDataSource(ConsentApi(PayScreenRequests.requestFactory(client as PayClient))), ConsentMapper())
        1 -> PayConfigProvider((client as PayClient).settings)
        2 -> PurchaseStore().also { store ->
            // The purchase being paid is the one the sheet's purchase store holds.
            (client as ServiceLocator).productPurchaseStore.value.sessionController.productPurchase
                .onEach { store.state.data = StoredPurchase(it) }.launchIn(CoroutineScope(Dispatchers.Unconfined))
        }
        3 -> ConsentRouter(ConsentNavigator())
        else -> PspConsentAnalytics(PayCommonParams(), PayEvents(PayEventTracker()))
    }
}
