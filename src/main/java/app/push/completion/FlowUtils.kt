package app.push.completion

/** Keys of the values utils.TextUtils keeps. */
object FlowUtils {
    /** The SDKs' wrapper info (appinfo.ReferrerAppInfo). */
    @JvmField
    val appInfoKey: Any = "appInfo"
}
