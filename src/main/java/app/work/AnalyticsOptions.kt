package app.work

/** The analytics options handed to an options sink (LambdaTask kind 20). */
class AnalyticsOptions

/** Holds the sink that LambdaTask kind 20 hands the options to. */
class TextUtils(@JvmField val handler: Any?)
