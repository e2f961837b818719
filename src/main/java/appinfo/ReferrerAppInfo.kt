package appinfo

/** What the SDKs report as their wrapper: cacheKey is the SDK type sent with each analytics event. */
class ReferrerAppInfo(val cacheKey: String) {
    /** The SDK type (LazyProvider kind 3's name for [cacheKey]). */
    val type: String get() = cacheKey
}
