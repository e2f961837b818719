package app.payment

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

/** The SBP bank list screen's state (SwitchFunction kind 2 shows it). */
interface BankListState

/** The bank list while it loads, and a list without banks. */
enum class BankListStates : BankListState { LOADING, EMPTY }

/** The bank apps the SBP payment can open. */
data class LoadedBankList(val banks: List<BankAppItem>) : BankListState

/**
 * The SBP bank list screen: a header, the list of bank apps (or a word that there are none) and a
 * progress while the list loads; SwitchFunction kind 2 shows each state of the view model.
 */
class BankSelectionFragment : Fragment(R.layout.sdk_pay_bank_selection_fragment) {
    @JvmField val viewModel: Lazy<BankSelectionViewModel> = viewModels()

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

/**
 * The bank list screen's model: loads the bank apps from the pay backend (the request of
 * ProviderLambda kind 6 with this install's id, the answer read by PaymentCallback kind 26 and
 * mapped by SwitchFunction kind 8); a failed load shows the list as empty.
 */
class BankSelectionViewModel : ViewModel() {
    private val _state = MutableStateFlow<BankListState>(BankListStates.LOADING)
    val state: StateFlow<BankListState> = _state
    private val job: Disposable

    /** The bank the user picked last. */
    var selectedBank: BankAppItem? = null
        private set

    init {
        val client = PayScreenRequests.client()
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
        selectedBank = bank
    }

    override fun onCleared() {
        job.dispose()
    }

    private companion object {
        const val TAG = "BankSelection"

        /** Where this install's id is kept (the code names no file for it). */
        const val INSTALL_PREFS = "sdk_pay_install"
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
