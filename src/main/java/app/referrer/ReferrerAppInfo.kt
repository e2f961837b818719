package app.referrer

/** LazyProvider kind 3's name for the SDKs' wrapper info. */
typealias ReferrerAppInfo = appinfo.ReferrerAppInfo
