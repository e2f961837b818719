package app.holders

/** The metrics database holder, as LazyProvider id 11 names it. */
typealias SourceHolder = persistence.StoreAdapter
