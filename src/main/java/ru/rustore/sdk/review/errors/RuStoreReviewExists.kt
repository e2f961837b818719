/*
 * A RuStoreException whose fixed message says the user already reviewed the app.
 */
package ru.rustore.sdk.review.errors

import ru.rustore.sdk.core.exception.RuStoreException

class RuStoreReviewExists : RuStoreException("The user has already reviewed the app")
