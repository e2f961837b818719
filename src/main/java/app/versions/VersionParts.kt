package app.versions

/** A version's three numbers, major.minor.patch (app.analytics.LazyProvider kind 14 packs them). */
class VersionParts(val major: Int, val minor: Int, val patch: Int)
