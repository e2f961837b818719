package app.payment

import android.content.Context

/**
 * Creates the pay client once per process from the manifest's meta-data and stores it in
 * PayClient.instance, which every pay call checks first. The pay plugin calls it when it attaches.
 * Written for PayClient; it comes back to src/main/java with PayClient.
 */
object PayClientInit {
    @JvmStatic
    @Synchronized
    fun init(context: Context): PayClient {
        PayClient.instance?.let { return it }
        val config = PayClientConfig.fromManifest(context)
        val client = PayClient(context.applicationContext, config.consoleApplicationId, config.settings)
        PayClient.instance = client
        return client
    }
}
