// Stand-ins for the store app's screens (package ru.vk.store) that the update and review flows start
// for a result, which no registry serves and which cannot run here. Each does the store's part as it
// is created, as if the user agreed, and finishes with RESULT_OK, or RESULT_CANCELED when the store
// has nothing to do. A Robolectric run registers them under ru.vk.store with their actions.
package ru.vk.store

import android.app.Activity
import android.os.Bundle
import ru.vk.store.provider.appupdate.AppUpdateProviderService
import ru.vk.store.provider.review.ReviewProviderService

/**
 * ru.vk.store.FlexibleAppUpdate: downloads the update of PACKAGE_NAME that the extras show; with
 * RUN_INSTALL, installs its downloaded update.
 */
class FlexibleUpdateActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val packageName = intent.getStringExtra("PACKAGE_NAME")
        val done = when {
            packageName == null -> false
            intent.getBooleanExtra("RUN_INSTALL", false) -> AppUpdateProviderService.install(packageName)
            else -> {
                AppUpdateProviderService.download(packageName)
                true
            }
        }
        setResult(if (done) RESULT_OK else RESULT_CANCELED)
        finish()
    }
}

/**
 * ru.vk.store.AnyAppForceUpdateActivity: downloads and installs the update of the app that started
 * it for a result (its calling activity, which the system names).
 */
class ForceUpdateActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val packageName = callingActivity?.packageName ?: callingPackage
        if (packageName != null) AppUpdateProviderService.download(packageName)
        val done = packageName != null && AppUpdateProviderService.install(packageName)
        setResult(if (done) RESULT_OK else RESULT_CANCELED)
        finish()
    }
}

/** ru.vk.store.RequestAppReview: takes the review of KEY_APPLICATION_ID with the review info in the extras. */
class ReviewActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val done = ReviewProviderService.review(intent.getStringExtra("KEY_APPLICATION_ID"), intent.extras)
        setResult(if (done) RESULT_OK else RESULT_CANCELED)
        finish()
    }
}
