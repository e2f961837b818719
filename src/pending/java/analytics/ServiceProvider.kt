// Parked kinds of analytics.ServiceProvider (src/main/java/analytics/ServiceProvider.kt): each branch below was
// cut verbatim from ServiceProvider.invoke()'s when (kind); it goes back into the class once its classes exist.
// Not compiled.

// Imports used only by the parked kinds
import android.widget.Toast
import launch.AppLauncher
import launch.LinkLauncher

// kinds 5, 6, 7, 8 of invoke() (parked)
        // Kinds 5 to 8 only show the open-error toast and return Unit. Toast needs a thread with a
        // Looper.
        5, 6, 7, 8 -> {
            Toast.makeText(context, context.getString(R.string.default_open_error), Toast.LENGTH_SHORT).show()
            Unit
        }


// kinds 9, 10 of invoke() (parked)
        9 -> AppLauncher(context)
        10 -> LinkLauncher(context)

