package flow

/** The first value of a stream, then its end (the status check's first final status). */
typealias TaskFlow = operators.LimitedSource
