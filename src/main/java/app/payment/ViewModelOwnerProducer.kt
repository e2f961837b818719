package app.payment

import androidx.lifecycle.ViewModelStoreOwner

/** The owner of a screen's view model, as ProviderLambda [kind] gives it for [value]. */
class ViewModelOwnerProducer(val kind: Int, val value: Any?) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ProviderLambda(kind, value).invoke() as ViewModelStoreOwner
}
