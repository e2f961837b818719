package app.payment

/** The pay sheet's parts that its cancel event reads (SwitchFunction kind 0). */
class PaySheetComponent(@JvmField val dependencies: PaySheetDependencies)

/** The pay sheet's analytics, made when first used. */
class PaySheetDependencies(@JvmField val paySheetAnalytics: Lazy<PaySheetAnalytics>)
