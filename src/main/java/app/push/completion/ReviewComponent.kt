package app.push.completion

/** The review SDK's analytics parts (LazyProvider kind 3 reads it under the name ReviewClient). */
class ReviewComponent(
    val data: ReviewDataSource,
    val dependencies: ReferrerFlows,
)

typealias ReviewClient = ReviewComponent
