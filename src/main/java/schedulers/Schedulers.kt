package schedulers

/** The pay SDK's schedulers under the saved-card screen's name. */
typealias Schedulers = app.reactive.Schedulers
