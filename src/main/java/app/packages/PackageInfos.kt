package app.packages

/** The package-info reader under the name app.analytics.LazyProvider kind 12 calls. */
typealias PackageInfos = app.payment.PackageInfoReader
