package ru.rustore.sdk.review.model

import android.os.Bundle

/** What the store sent for a review request; handed back unchanged when the review is launched. */
class ReviewInfo(private val bundle: Bundle?) {
    fun toBundle(): Bundle = Bundle(bundle ?: Bundle())
}
