package app.payment

/** The device side of the payment methods: which apps are installed. */
class ProfileStore(val source: InstalledAppsSource)
