package appinfo

/** What the SDKs report as their wrapper: cacheKey is the SDK type sent with each analytics event. */
class ReferrerAppInfo(val cacheKey: String)
