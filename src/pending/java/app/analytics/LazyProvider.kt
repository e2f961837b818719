// Parked ids of app.analytics.LazyProvider (src/main/java/app/analytics/LazyProvider.kt): each branch below was
// cut verbatim from LazyProvider.invoke()'s when (id); it goes back into the class once its classes exist.
// Not compiled.

// Imports used only by the parked kinds
import kotlinx.coroutines.launch
import app.logging.LoggerRegistry
import app.payment.DetailsFragment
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

