package analytics

/** The metrics database's open helper, as LazyProvider id 11 names it. */
typealias DatabaseHelper = ReferrerFlows
