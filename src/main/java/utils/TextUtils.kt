package utils

import app.push.completion.FlowUtils
import appinfo.ReferrerAppInfo

/** The values the SDKs look up by key. */
object TextUtils {
    // The app reaches the SDKs through their Flutter plugins, so the SDK type is the one the pay
    // SDK reports as well.
    private val values: Map<Any, Lazy<Any?>> = mapOf(FlowUtils.appInfoKey to lazy { ReferrerAppInfo("FLUTTER") })

    /** Throws NoSuchElementException for a key nothing is kept under. */
    @JvmStatic
    fun resolve(key: Any): Lazy<Any?> = values.getValue(key)
}
