package app.util

import app.sdk.SdkType

/** Reads the SDK options a plugin passes in its parameter map. */
object Extensions {

    /** The options of the map: its "type" entry is the SDK type (empty when absent). */
    @JvmStatic
    fun resolveOptions(options: Map<*, *>): SdkOptions = SdkOptions(SdkType(options["type"]?.toString() ?: ""))

    class SdkOptions(val type: SdkType)
}
