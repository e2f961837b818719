package app.push.completion

/** Keys of the values utils.TextUtils keeps. */
object FlowUtils {
    /** The SDKs' wrapper info (appinfo.ReferrerAppInfo). */
    @JvmField
    val appInfoKey: Any = "appInfo"

    /** Gives the value of single through function. */
    @JvmStatic
    fun andThen(single: app.tasks.Single, function: (Nothing) -> Any?) = app.tasks.MapSingle(single, function)

    /** Gives the value of single through function (the saved-card payment's steps). */
    @JvmStatic
    fun map(single: app.tasks.Single, function: (Nothing) -> Any?) = app.tasks.MapSingle(single, function)
}
