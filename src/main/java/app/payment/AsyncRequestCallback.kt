/*
 * Builds SecurityCheckFragment's SecurityCheckViewModel from the Url stored under its
 * securityCheckUrl argument.
 */
package app.payment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.rustore.sdk.pay.model.Url

/** SecurityCheckFragment's view-model factory: the page URL comes from its "securityCheckUrl" argument. */
internal class AsyncRequestCallback(val fragment: SecurityCheckFragment) : ViewModelProvider.Factory {
    /**
     * requireArguments throws when the fragment has no arguments, and the cast throws when the key
     * holds no Url.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        SecurityCheckViewModel(fragment.requireArguments().getSerializable(SECURITY_CHECK_URL) as Url) as T

    companion object {
        const val SECURITY_CHECK_URL = "securityCheckUrl"
    }
}
