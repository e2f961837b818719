package source

/** The ERIP payment screen's name for its state store's observable side. */
typealias StateSource = app.events.ActionFlow
