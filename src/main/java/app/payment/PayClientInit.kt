package app.payment

import android.content.Context
import config.ConsoleConfig

/**
 * Creates the pay client once per process from the manifest's meta-data and stores it in
 * PayClient.instance (PayClientBase.current for the Flutter pay handlers), which every pay call checks first.
 * The pay plugin calls it when it attaches.
 */
object PayClientInit {
    @JvmStatic
    @Synchronized
    fun init(context: Context): PayClient {
        PayClient.instance?.let { return it }
        val config = PayClientConfig.fromManifest(context)
        val client = PayClient(context.applicationContext, config.consoleApplicationId, ConsoleConfig(config.settings))
        PayClient.instance = client
        ServiceLocator.instance = client
        PayClientBase.current = client
        return client
    }
}
