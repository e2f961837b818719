/*
 * Starts a target intent through a proxy activity and passes its outcome to a callback kept under
 * an integer id. launch stores the callback and puts the id in the proxy's extras. The proxy hands
 * back the id with either the result code or the RuntimeException thrown while starting. deliver
 * removes the callback, so each one runs at most once.
 */
package utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/** Starts a store screen for a result and hands its result code (or the start failure) to a callback. */
object ResultLauncher {
    /**
     * Callbacks waiting for an outcome, keyed by launch id; an entry leaves only when deliver runs
     * for it.
     */
    private val callbacks = ConcurrentHashMap<Int, (Any?) -> Unit>()
    private val ids = AtomicInteger()

    @JvmStatic
    fun launch(context: Context, intent: Intent, callback: (Any?) -> Unit) {
        val id = ids.incrementAndGet()
        callbacks[id] = callback
        context.startActivity(
            Intent(context, ResultProxyActivity::class.java)
                .putExtra(EXTRA_INTENT, intent)
                .putExtra(EXTRA_ID, id)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
        )
    }

    internal fun deliver(id: Int, value: Any?) {
        callbacks.remove(id)?.invoke(value)
    }

    internal const val EXTRA_INTENT = "utils.ResultLauncher.INTENT"
    internal const val EXTRA_ID = "utils.ResultLauncher.ID"
}

/** Invisible screen that starts the store screen for a result and reports it back. */
class ResultProxyActivity : Activity() {
    private var id = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read on every creation, recreation included, so onActivityResult still reaches the right
        // callback.
        id = intent.getIntExtra(ResultLauncher.EXTRA_ID, 0)
        // A proxy recreated from saved state does not start the target a second time.
        if (savedInstanceState == null) {
            try {
                @Suppress("DEPRECATION")
                startActivityForResult(intent.getParcelableExtra(ResultLauncher.EXTRA_INTENT), REQUEST_CODE)
            } catch (e: RuntimeException) {
                // The callback then gets the exception instead of an Int result code.
                ResultLauncher.deliver(id, e)
                finish()
            }
        }
    }

    @Deprecated("Activity result API of the framework")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result code is passed on; the returned data intent is not.
        ResultLauncher.deliver(id, resultCode)
        finish()
    }

    private companion object {
        const val REQUEST_CODE = 4173
    }
}
