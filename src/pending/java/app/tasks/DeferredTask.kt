// Parked kinds of app.tasks.DeferredTask (src/main/java/app/tasks/DeferredTask.kt): each branch below was
// cut verbatim from DeferredTask.invoke()'s when (kind); it goes back into the class once its classes exist.
// Not compiled.

// Imports used only by the parked kinds
import data.DataRepository
import data.DataRequest
import data.ItemSource
import payments.PaymentCallback
import payments.PaymentController
import payments.PaymentRequest
import payments.PostRequest

// kind 7 of invoke() (parked)
// Identity: pay SDK's own request start (a controller's keyed request runner with a kind 5 payments.PaymentCallback); PaymentController / payments.* exist nowhere else (app.install.RequestRunner is another runner); nothing builds DeferredTask kind 7.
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
// Identity: own data load (a repository's store loads a source's items under the request's config id); DataRepository / ItemSource / DataRequest exist nowhere else; DeferredTask is built with kinds 3, 4, 5, 6 only.
            else -> {
                // Loads the source's items into the store under the request's config id.
                val store = (first as DataRepository).store
                val items = (second as ItemSource).items()
                store.load((third as DataRequest).config.id, items)
            }
