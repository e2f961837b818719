package app.payment

import androidx.lifecycle.SavedStateHandle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.rustore.sdk.pay.model.PurchaseId

/** The purchase answers of the purchase screen: the created purchase's id, or the whole purchase. */
@RunWith(RobolectricTestRunner::class)
class PurchaseResponseMapperTest {
    private val backend = LocalPayBackend()

    @After
    fun stop() {
        backend.stop()
        PayClient.instance = null
        c2_2.z4 = null
    }

    @Test
    fun answerGivesPurchaseIdOrPurchase() {
        PayClientInit.init(RuntimeEnvironment.getApplication())
        val owner = PurchaseCreationViewModel(SavedStateHandle(mapOf("purchaseId" to "pu1")))
        assertEquals(PurchaseId("pu7"), PurchaseResponseMapper(owner, 0).invoke(NetworkRequestResult(200, """{"body":{"purchaseId":"pu7"}}""")))
        val purchase = PurchaseResponseMapper(owner, 2).invoke(NetworkRequestResult(200, """{"body":{"purchaseId":"pu7","productId":"p1",
            "invoiceId":"in1","purchaseType":"ONE_STEP","purchaseStatus":"PAID","productType":"CONSUMABLE","description":"One scan",
            "amount":9900,"amountLabel":"99 ₽","currency":"RUB","sandbox":false,"quantity":1}}""")) as PurchaseDto
        assertEquals("pu7" to "PAID", purchase.purchaseId to purchase.purchaseStatus)
    }
}
