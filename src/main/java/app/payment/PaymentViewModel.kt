package app.payment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** The payment screen's view model: what the sheet was launched for and its launcher. */
class PaymentViewModel(@JvmField val params: PaymentScreenArgs) : ViewModel() {

    /** Builds it for the open pay sheet. */
    class Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            PaymentViewModel(PaymentScreenArgs(PaySheet.request, SheetLauncher(PaySheet.router))) as T
    }
}
