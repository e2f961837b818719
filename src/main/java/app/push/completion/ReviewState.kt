package app.push.completion

/** State of one review module; it holds nothing yet. */
class ReviewState
