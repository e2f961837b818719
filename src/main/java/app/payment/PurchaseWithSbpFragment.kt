/*
 * Bottom sheet that shows an SBP purchase. On view creation it looks up the product and user
 * views, subscribes to the view model's screen state and passes each update to a ViewBinder built
 * with this fragment. The subscription is held in observeJob and disposed in onDestroyView, so
 * each created view has one live subscription. The view model comes from a factory producer and is
 * created lazily on first access.
 */
package app.payment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import androidx.fragment.app.viewModels
import app.hknmtta.obdscan.R
import tasks.BaseFragment
import tasks.FragmentStack
import app.tasks.asObservable
import app.ui.ViewBinder
import core.Disposable

class PurchaseWithSbpFragment : BottomSheetDialogFragment(R.layout.sdk_pay_purchase_with_sbp_binding_fragment), BaseFragment {

    /**
     * Builds a new FragmentStack over the child fragment manager on every call.
     */
    override fun getChildStack(): FragmentStack = FragmentStack(childFragmentManager)

    /** The view model store (the name LazyProvider's store producers call). */
    fun create() = viewModelStore


    private val viewModel: SbpBindingViewModel by viewModels(factoryProducer = ViewModelFactoryProducer(2, this))

    private var productImage: ImageView? = null
    private var productTitle: TextView? = null
    private var productSubtitle: TextView? = null
    private var rustoreLogo: ImageView? = null
    private var userInfo: LinearLayout? = null
    private var userName: TextView? = null
    private var userAvatar: ImageView? = null

    private var observeJob: Disposable? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        productImage = view.findViewById(R.id.sdk_pay_product_image)
        productTitle = view.findViewById(R.id.sdk_pay_product_title)
        productSubtitle = view.findViewById(R.id.sdk_pay_product_subtitle)
        rustoreLogo = view.findViewById(R.id.sdk_pay_rustore_logo)
        userInfo = view.findViewById(R.id.sdk_pay_user_info)
        // userName and userAvatar are looked up inside userInfo, so both stay null if that
        // container is missing.
        userName = userInfo?.findViewById(R.id.sdk_pay_user_name)
        userAvatar = userInfo?.findViewById(R.id.sdk_pay_user_avatar)
        observeJob = viewModel.screenState.asObservable().subscribe(onNext = ViewBinder(19, this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        observeJob?.dispose()
    }
}
