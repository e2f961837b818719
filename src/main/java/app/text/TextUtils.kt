package app.text

/** LazyProvider kind 3's name for the SDKs' value lookup. */
typealias TextUtils = utils.TextUtils
