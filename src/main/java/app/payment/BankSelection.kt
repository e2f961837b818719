package app.payment

import tasks.BaseFragment
import tasks.FragmentStack
import tasks.FragmentTransaction
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import app.hknmtta.obdscan.R
import app.install.InstallIdentifierReader
import app.install.PaymentCallback
import app.install.PrefsWrapper
import app.reactive.Schedulers
import app.tasks.FlatMapSingle
import app.tasks.ObserveOnSingle
import app.tasks.Singles
import app.tasks.SubscribeOnSingle
import app.tasks.TaskSubscriber
import app.tasks.asObservable
import core.Disposable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.RuStorePaymentException

/** The SBP bank list screen's state (SwitchFunction kind 2 shows it). */
interface BankListState

/** The bank list while it loads, and a list without banks. */
enum class BankListStates : BankListState { LOADING, EMPTY }

/** The bank apps the SBP payment can open. */
data class LoadedBankList(val banks: List<BankAppItem>) : BankListState

/** Places the SBP bank list into the pay sheet's container. */
fun PaymentRouter.openBankSelection() {
    val banks = BankSelectionFragment()
    showFragment(banks) { transaction: FragmentTransaction ->
        transaction.add(R.id.sdk_pay_pay_container, banks, BankSelectionFragment::class.java.simpleName)
    }
}

/**
 * The SBP bank list screen: a header, the list of bank apps (or a word that there are none) and a
 * progress while the list loads; SwitchFunction kind 2 shows each state of the view model.
 */
class BankSelectionFragment : Fragment(R.layout.sdk_pay_bank_selection_fragment), BaseFragment {
    @JvmField val viewModel: Lazy<BankSelectionViewModel> = viewModels()

    override fun getChildStack(): FragmentStack = FragmentStack(childFragmentManager)

    var headerView: TextView? = null
    var emptyView: TextView? = null
    var listContainer: FrameLayout? = null
    var bankList: RecyclerView? = null
    var progressView: ProgressBar? = null
    private var observeJob: Disposable? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        headerView = view.findViewById(R.id.sdk_pay_bank_selection_header)
        emptyView = view.findViewById(R.id.sdk_pay_bank_selection_empty)
        listContainer = view.findViewById(R.id.sdk_pay_bank_selection_list_container)
        bankList = view.findViewById(R.id.sdk_pay_bank_selection_list)
        progressView = view.findViewById(R.id.sdk_pay_bank_selection_progress)
        observeJob = viewModel.value.state.asObservable().subscribe(onNext = SwitchFunction(2, this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        observeJob?.dispose()
    }
}

/** The SBP payment screen's model under its other name (app.payment.PaymentActionHandler kind 4). */
typealias SbpPaymentViewModel = BankSelectionViewModel

/**
 * The bank list screen's model: loads the bank apps from the pay backend (the request of
 * ProviderLambda kind 6 with this install's id, the answer read by PaymentCallback kind 26 and
 * mapped by SwitchFunction kind 8); a failed load shows the list as empty. A picked bank gets an
 * SBP payment of the active purchase, which PaymentActionHandler kind 4 opens in the bank's app.
 */
class BankSelectionViewModel : ViewModel() {
    private val _state = MutableStateFlow<BankListState>(BankListStates.LOADING)
    val state: StateFlow<BankListState> = _state
    private val job: Disposable
    private var paymentJob: Disposable? = null

    private val client = PayScreenRequests.client()
    val analytics = SbpPaymentAnalytics(SbpPaymentParams(PayCommonParams()), PayEvents(PayEventTracker()))
    val activePurchaseRepository: ActivePurchaseRepository = client.activePurchaseRepository.value
    val paymentStarter = SbpPaymentStarter(client.purchaseInvoiceStore.value)
    val events = PayEventChannel()
    val bankAppLauncher = BankAppLauncher(IntentLauncher(client.context, client.sbpBindingInteractor.value.purchaseIdStore))

    init {
        val prefs = client.context.getSharedPreferences(INSTALL_PREFS, Context.MODE_PRIVATE)
        val holder = RequestHolder(PayScreenRequests.requestFactory(client), InstallIdProvider(InstallIdentifierReader(PrefsWrapper(prefs), null)))
        val banks = Singles.map(
            Singles.map(
                FlatMapSingle(TaskSubscriber(ProviderLambda(6, holder)), holder.request::createRequest),
                PaymentCallback(26, AppsRequest()),
            ),
            SwitchFunction(8, BankAppsSource()),
        )
        job = Singles.subscribe(ObserveOnSingle(SubscribeOnSingle(banks, Schedulers.io()), Schedulers.main()), {
            Log.w(TAG, "Bank apps failed", it)
            _state.value = BankListStates.EMPTY
        }) {
            val list = it as List<*>
            _state.value = if (list.isEmpty()) BankListStates.EMPTY else LoadedBankList(list.map { bank -> bank as BankAppItem })
        }
    }

    fun selectBank(bank: BankAppItem) {
        val purchaseId = activePurchaseRepository.store.state.activePurchase
            ?: return reportError(RuStorePaymentException.RuStorePayInvalidActivePurchase())
        val repository = client.paymentMethodsRepository.value
        val api = repository.api
        val payment = Singles.map(
            Singles.map(FlatMapSingle(api.buildPaymentRequest("SBP", purchaseId), api.connection::createRequest), repository::getPaymentDto),
            repository.paymentMapper::mapToPaymentWithSbp,
        )
        paymentJob?.dispose()
        paymentJob = Singles.subscribe(
            ObserveOnSingle(SubscribeOnSingle(payment, Schedulers.io()), Schedulers.main()),
            ::reportError,
            PaymentActionHandler(4, this, bank),
        )
    }

    /**
     * A failed SBP payment goes where the pay screens' failures go, as the purchase's error (the
     * sheet shows it on the result screen).
     */
    fun reportError(throwable: Throwable) {
        val record = client.productPurchaseStore.value.sessionController.productPurchase.value
        client.errorReporter.value.errorEvents.post(
            PaymentErrorInfo(record?.orderId, record?.purchaseId ?: activePurchaseRepository.store.state.activePurchase, record?.productId,
                record?.invoiceId, record?.productInfo?.quantity, record?.purchaseType, record?.sandbox, record?.productType, throwable),
            false,
        )
    }

    override fun onCleared() {
        job.dispose()
        paymentJob?.dispose()
    }

    companion object {
        private const val TAG = "BankSelection"

        /** The product type code of the purchase being paid (ProductTypeCodes; 0 when none is stored). */
        @JvmStatic
        fun paymentType(viewModel: BankSelectionViewModel): Int =
            viewModel.client.productPurchaseStore.value.sessionController.productPurchase.value?.productType?.let { ProductTypeCodes.codeOf(it) } ?: 0

        /** Where this install's id is kept (the code names no file for it). */
        private const val INSTALL_PREFS = "sdk_pay_install"
    }
}

/** The bank list's rows (SbpItemViewHolder): each shows its bank's name and hands the bank to [onSelect] on a tap. */
class BankAppAdapter(private val banks: List<BankAppItem>, private val onSelect: (BankAppItem) -> Unit) :
    RecyclerView.Adapter<SbpItemViewHolder>() {

    override fun getItemCount(): Int = banks.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SbpItemViewHolder = SbpItemViewHolder(parent, onSelect)

    override fun onBindViewHolder(holder: SbpItemViewHolder, position: Int) {
        val bank = banks[position]
        holder.divider.visibility = if (position == 0) View.GONE else View.VISIBLE
        holder.contentLayout.findViewById<TextView>(R.id.sdk_pay_sbp_item_bank_name).text = bank.name.value
        @Suppress("UNCHECKED_CAST")
        holder.itemView.setOnClickListener { (holder.listener as (BankAppItem) -> Unit)(bank) }
    }
}

/** The SBP payment's analytics: the parameters each event carries and where events go. */
class SbpPaymentAnalytics(val paramsProvider: SbpPaymentParams, val logger: PayEvents)

class SbpPaymentParams(private val common: PayCommonParams) {
    fun params(): Map<String, String> = common.values().mapValues { it.value.toString() }
}

/** The SBP payment's step as PaymentActionHandler kind 4 reads it: the payment (its page, purchase and invoice). */
typealias PaymentExtrasStep = SbpPayment

/** Starts an SBP payment: the invoice of the purchase being paid is announced. */
class SbpPaymentStarter(private val invoices: PurchaseInvoiceStore) {
    fun start(confirmation: PurchaseInvoice) = invoices.source.invoices.emit(confirmation)
}

/** The SBP payment was opened in a bank app. */
data class SbpPaymentOpenedEvent(val purchaseId: PurchaseId)

/** Opens an SBP payment in a bank's app. */
class BankAppLauncher(val intentLauncher: IntentLauncher)

/** Starts the bank app's activity from [context]; the purchase left pending there is kept in [pendingPurchases] and awaited. */
class IntentLauncher(val context: Context, private val pendingPurchases: PurchaseIdStore) {
    fun savePendingPurchase(purchaseId: PurchaseId) {
        pendingPurchases.purchaseIds.post(purchaseId)
        ServiceLocator.instance?.observePurchase(purchaseId)
    }
}

/** No app of the bank handles its deeplink scheme. */
class BankAppNotFoundException(val bankName: String, val scheme: String) :
    RuntimeException("Bank app $bankName not found for scheme $scheme")
