package app.payment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/** A screen's view-model store under the short name the view-model store producers call. */
internal fun Fragment.e(): ViewModelStore = viewModelStore
