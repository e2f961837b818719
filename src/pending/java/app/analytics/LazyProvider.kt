// Parked ids of app.analytics.LazyProvider (src/main/java/app/analytics/LazyProvider.kt): each branch below was
// cut verbatim from LazyProvider.invoke()'s when (id); it goes back into the class once its classes exist.
// Not compiled.

// Imports used only by the parked kinds
import kotlinx.coroutines.launch
import app.logging.LoggerRegistry
import app.payment.DetailsFragment
import app.payment.PaymentMethodsFragment
import app.payment.PurchaseWithSbpFragment
import app.payment.StatusFragment
import app.payment.SubscriptionFragment
import app.payment.SubscriptionUpdateFragment
import app.payment.WebPaymentFragment
import app.tasks.ScopeHolder
import app.tasks.ScopeJob
import com.vk.push.common.DefaultLogger
import ru.rustore.sdk.pushclient.internal.arbiter.ArbiterBroadcastReceiver

// kind 1 of invoke() (parked)
            1 -> {
                val instance = closure as ArbiterBroadcastReceiver
                // Uses the configured logger when settings supply one. Otherwise a DefaultLogger
                // tagged VkpnsClientSdk is used.
                return (LoggerRegistry.settings?.logger ?: DefaultLogger("VkpnsClientSdk")).createLogger(instance)
              }

// kind 5 of invoke() (parked)
            5 -> {
              val dv = closure as ScopeHolder
              val s = dv.scope
              // Returns Unit right after starting the job.
              s.launch(block = ScopeJob(dv, null, 0))
              return Unit
            }

// kind 15 of invoke() (parked)
            // Fragment ids come in pairs. The first returns the fragment itself. The next expects
            // a LazyProvider wrapping that fragment and returns its create().
            15 -> {
                val instance = closure as WebPaymentFragment
                return instance
            }

// kind 16 of invoke() (parked)
            16 -> {
                val obj = closure as LazyProvider
                val closure = obj.closure
                val instance = closure as WebPaymentFragment
                return instance.create()
            }

// kind 18 of invoke() (parked)
            18 -> {
                val instance = closure as PaymentMethodsFragment
                return instance
              }

// kind 19 of invoke() (parked)
            19 -> {
                val obj = closure as LazyProvider
                val closure = obj.closure
                val instance = closure as PaymentMethodsFragment
                return instance.create()
            }

// kind 20 of invoke() (parked)
            20 -> {
                val instance = closure as SubscriptionFragment
                return instance
            }

// kind 21 of invoke() (parked)
            21 -> {
              val obj = closure as LazyProvider
              val closure = obj.closure
              val instance = closure as SubscriptionFragment
              return instance.create()
            }

// kind 22 of invoke() (parked)
            22 -> {
                val instance = closure as DetailsFragment
                return instance
              }

// kind 23 of invoke() (parked)
            23 -> {
                val obj = closure as LazyProvider
                val closure = obj.closure
                val instance = closure as DetailsFragment
                return instance.create()
              }

// kind 24 of invoke() (parked)
            24 -> {
                val instance = closure as PurchaseWithSbpFragment
                return instance
              }

// kind 25 of invoke() (parked)
            25 -> {
                val obj = closure as LazyProvider
                val closure = obj.closure
                val instance = closure as PurchaseWithSbpFragment
                return instance.create()
              }

// kind 26 of invoke() (parked)
            26 -> {
                val instance = closure as StatusFragment
                return instance
            }

// kind 27 of invoke() (parked)
            27 -> {
                val obj = closure as LazyProvider
                val closure = obj.closure
                val instance = closure as StatusFragment
                return instance.create()
            }

// kind 28 of invoke() (parked)
            28 -> {
              val instance = closure as SubscriptionUpdateFragment
              return instance
            }

// kind else of invoke() (parked)
            else -> {
              val obj = closure as LazyProvider
              val closure = obj.closure
              val instance = closure as SubscriptionUpdateFragment
              return instance.create()
            }

