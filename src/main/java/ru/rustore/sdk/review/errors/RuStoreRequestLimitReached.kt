/*
 * A RuStoreException whose fixed message says the review request limit is reached.
 */
package ru.rustore.sdk.review.errors

import ru.rustore.sdk.core.exception.RuStoreException

class RuStoreRequestLimitReached : RuStoreException("The review request limit is reached")
