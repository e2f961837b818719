package app.payment

/** The pay client's settings (the manifest's meta-data the client was created with). */
class SettingsStore(@JvmField val store: Map<*, *>)
