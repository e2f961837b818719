package app.payment

import app.install.InstallIdentifierReader

/** Gives the pay requests this install's identifier as the store app left it in [storage]. */
class InstallIdProvider(@JvmField val storage: InstallIdentifierReader)
