// Parked kinds of app.tasks.DeferredTask (src/main/java/app/tasks/DeferredTask.kt): each branch below was
// cut verbatim from DeferredTask.invoke()'s when (kind); it goes back into the class once its classes exist.
// Not compiled.

// Imports used only by the parked kinds
import ru.rustore.sdk.pay.model.AcknowledgementState
import ru.rustore.sdk.pay.model.ProductPurchaseStatus
import ru.rustore.sdk.pay.model.ProductType
import ru.rustore.sdk.pay.model.PurchaseStatus
import ru.rustore.sdk.pay.model.SubscriptionPurchaseStatus
import app.payment.GetRequest
import java.util.ArrayList
import data.DataRepository
import data.DataRequest
import data.ItemSource
import dispatch.EventSender
import events.EventContext
import payments.EventBridge
import payments.PaymentCallback
import payments.PaymentController
import payments.PaymentRequest
import payments.PostRequest
import ru.rustore.sdk.pay.model.AppUserEmail
import ru.rustore.sdk.pay.model.PurchaseId

// kind 5 of invoke() (parked)
            5 -> {
                EventSender.send((first as EventBridge).channel, second as String, third as EventContext)
                Unit
            }

// kind 6 of invoke() (parked)
            6 -> {
                val purchaseId = second as PurchaseId
                val email = third as AppUserEmail
                val map = mapOf(
                    Pair("purchaseId", purchaseId.value),
                    Pair("email", email.value),
                )
                val json = JSONObject(map).toString()
                // Backslashes are stripped from the JSON text, so an escaped slash written as \/
                // becomes /; any backslash inside the values is removed as well.
                val body = json.replace("\\", "")
                PostRequest(emptyMap(), "v1/monetization/api/receipt/send", body)
            }

// kind 7 of invoke() (parked)
            7 -> {
                val controller = first as PaymentController
                val runner = controller.requestRunner
                val key = second as String
                val request = third as PaymentRequest
                // The runner is keyed by the string; the kind 5 callback carries the controller
                // and the request.
                runner.run(key, PaymentCallback(5, controller, request))
            }

// kind else of invoke() (parked)
            else -> {
                // Loads the source's items into the store under the request's config id.
                val store = (first as DataRepository).store
                val items = (second as ItemSource).items()
                store.load((third as DataRequest).config.id, items)
            }

// kind 4 of invoke() (parked)
            4 -> {
                val status = second as PurchaseStatus?
                val params = ArrayList<String>()
                // A null product type adds no filter.
                when (first as ProductType?) {
                    ProductType.CONSUMABLE_PRODUCT -> params.add("productType=CONSUMABLE")
                    ProductType.NON_CONSUMABLE_PRODUCT -> params.add("productType=NON_CONSUMABLE")
                    ProductType.SUBSCRIPTION -> params.add("productType=SUBSCRIPTION")
                    else -> {}
                }
                // Only the two known status types add a filter; any other status is left out.
                if (status is ProductPurchaseStatus) {
                    params.add("purchaseStatus=" + status.name)
                } else if (status is SubscriptionPurchaseStatus) {
                    params.add("purchaseStatus=" + status.name)
                }
                val acknowledgementState = third as AcknowledgementState?
                if (acknowledgementState != null) {
                    params.add("acknowledgementState=" + acknowledgementState.name)
                }
                val builder = StringBuilder("api/v1/purchases")
                // With no filters the path stays bare; a CONSUMABLE type alone gives
                // api/v1/purchases?productType=CONSUMABLE.
                if (params.isNotEmpty()) {
                    builder.append("?")
                    builder.append(params.joinToString("&"))
                }
                val path = builder.toString()
                GetRequest(path, emptyMap())
            }
