/*
 * A RuStoreException whose fixed message says the review info is invalid.
 */
package ru.rustore.sdk.review.errors

import ru.rustore.sdk.core.exception.RuStoreException

class RuStoreInvalidReviewInfo : RuStoreException("The review info is invalid")
