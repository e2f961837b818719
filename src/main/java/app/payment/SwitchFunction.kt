/*
 * SwitchFunction is a one-argument function object whose behaviour is picked by caseIndex, with
 * captured holding the collaborator that branch works on. invoke casts both the argument and
 * captured to the types the chosen branch expects, then runs that branch. The branches parse the
 * "body" of ApiResponse JSON into payment models, send analytics events, copy update info into an
 * Intent, and fan install states out to listeners. Other branches render view states into
 * fragments by toggling visibility, or filter payment methods and store the result. The caller
 * must pair each caseIndex with a matching captured object, since a mismatch fails at the first
 * cast.
 */
package app.payment

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.hknmtta.obdscan.R
import com.vk.push.core.deviceid.contentprovider.DeviceIdRemoteDataSource
import java.io.File
import java.util.Objects
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Lambda
import org.json.JSONObject
import ru.rustore.sdk.appupdate.model.AppUpdateInfo
import ru.rustore.sdk.appupdate.model.AppUpdateOptions
import ru.rustore.sdk.appupdate.model.InstallState
import ru.rustore.sdk.pay.model.PackageName
import ru.rustore.sdk.pay.model.PurchaseStatus
import ru.rustore.sdk.pay.model.RuStorePaymentException
import ru.rustore.sdk.pay.model.Url
import schedulers.Schedulers
import app.tasks.Singles
import app.payment.EmptyCard.INSTANCE as EmptyCard
import installlisteners.InstallStateListener
import installmodels.InstallStateMessage
import updates.AnalyticsCallbacks
import updates.UpdateInfoRepository
import updates.AnalyticsCall
import updates.AnalyticsEvent
import updates.UpdateAnalytics
import paytypes.PaymentTypeNames
import events.ErrorListener
import app.tasks.TaskSubscriber

/**
 * The arity 1 passed to Lambda matches the single parameter of invoke. Both fields are public JVM
 * fields that are fixed at construction, so one instance always runs the same branch against the
 * same captured object.
 */
class SwitchFunction(
    @JvmField val caseIndex: Int,
    @JvmField val captured: Any?
) : Lambda<Any?>(1), (Any?) -> Any? {

    // The middle argument is accepted but not kept.
    constructor(caseIndex: Int, ignored: Any?, captured: Any?) : this(caseIndex, captured)

    /**
     * Branches that map data return the mapped value, and branches that only cause effects return
     * Unit. Exceptions from JSON access or casts propagate to the caller unless a branch wraps
     * them.
     */
    override fun invoke(p: Any?): Any? {
        when (caseIndex) {
            1 -> {
                val response = p as ApiResponse
                val io = (captured as EntriesRemoteSource).parser
                return response.rawJson.run {
                    // Only the "body" object is read. getJSONObject throws JSONException when body
                    // is absent or is not an object, and nothing here catches it.
                    val jsonBody = JSONObject(this).getJSONObject("body")
                    buildList {
                        // Each key of body becomes one BodyEntry, in the order that
                        // JSONObject.keys() yields them. An empty body gives an empty list.
                        jsonBody.keys().forEach {
                            add(
                                BodyEntry(
                                    Objects.requireNonNull(it),
                                    Objects.requireNonNull(jsonBody.getString(it))
                                )
                            )
                        }
                    }
                }
            }
            28 -> {
                val listener = p as ErrorListener
                // The argument only supplies the listener; the exception passed to it is the
                // captured one.
                listener.onError(captured as IllegalStateException)
                return Unit
            }
            0 -> {
                val it = p as PurchaseInfo?
                val returnInstructions = (captured as PaySheetComponent).dependencies.paySheetAnalytics.value as PaySheetAnalytics

                // The fallback is 0 when the purchase or its product type is null, and a 0 code
                // leaves out the rustore_payment parameter below.
                val paymentType = it?.productType?.let { ProductTypeCodes.toCode(it) } ?: 0
                val invoiceId = it?.invoiceId
                val purchaseId = it?.purchaseId
                // The default, context and session params are added in that order, so on a key
                // clash the later map wins. The purchase-specific keys are put last and override
                // any provider value with the same key.
                val extras = buildMap<String, String> {
                    returnInstructions.let { set ->
                        putAll(set.paramsProvider.defaultParams())
                        putAll(set.paramsProvider.contextParams())
                        putAll(set.paramsProvider.sessionParams())
                    }
                    if (paymentType != 0) put("rustore_payment", PaymentTypeNames.nameOf(paymentType))
                    invoiceId?.value?.let { put("invoiceId", it) }
                    purchaseId?.value?.let { put("purchaseId", it) }
                }

                // The cancel event is sent even when p is null, and then it carries only the
                // provider params.
                returnInstructions.tracker.sendEvent("paySheetCancel", extras)

                return Unit
            }
            20 -> {
                val bundle = p as Intent
                // The caller's Intent is changed in place by adding the extras, and the branch
                // returns Unit rather than the Intent.
                return (captured as AppUpdateInfo).let {
                    bundle.putExtras(
                        Bundle().apply {
                            putLong("APPLICATION_ID", it.appId)
                            putString("PACKAGE_NAME", it.packageName)
                            putString("APP_NAME", it.appName)
                            putString("ICON_URL", it.iconUrl)
                            putLong("FILE_SIZE", it.fileSize)
                            putString("AVAILABLE_VERSION_NAME", it.availableVersionName)
                            val availableVersionCode = it.availableVersionCode
                            // The Int key keeps the version code only when it fits in an Int. For
                            // example, 3_000_000_000 is out of range and is stored as 0, while
                            // AVAILABLE_VERSION_CODE_LONG below keeps the full value.
                            putInt(
                                "AVAILABLE_VERSION_CODE",
                                if (availableVersionCode in Int.MIN_VALUE.toLong()..Int.MAX_VALUE.toLong())
                                    availableVersionCode.toInt() else 0
                            )
                            putLong("AVAILABLE_VERSION_CODE_LONG", it.availableVersionCode)
                            putString("whatsNew", it.whatsNew)
                            putString("UPDATED_AT", it.updatedAt)
                        }
                    )
                }.let { Unit }
            }
            7 -> {
                val response = p as ApiResponse
                val io = (captured as AnonymousSessionSource).parser
                // Any failure while building the session is caught, including a missing key, a
                // wrong type or a null from requireNonNull. It is wrapped in a
                // RuStorePaymentCommonException that carries the original message, reported to the
                // tracer, then thrown, so callers see one exception type.
                return runCatching {
                    response.rawJson.let {
                        with(JSONObject(it).getJSONObject("body")) {
                            // sandboxEnabled becomes false when the key is missing or holds JSON
                            // null. whitelabel uses optBoolean, which also falls back to false
                            // when the key is missing.
                            AnonymousSession(
                                AnonymousSessionInfo(
                                    Objects.requireNonNull(getString("url")),
                                    Objects.requireNonNull(getString("jwe")),
                                    if (has("sandboxEnabled") && !isNull("sandboxEnabled"))
                                        getBoolean("sandboxEnabled") else false,
                                    optBoolean("whitelabel", false)
                                ),
                                Objects.requireNonNull(getString("localUserId"))
                            )
                        }
                    }
                }.fold(
                    onSuccess = { it },
                    onFailure = {
                        val exception = RuStorePaymentException.RuStorePaymentCommonException(
                            "Error deserialization of anonymous session info. Message: ${it.message}"
                        )
                        io.crashReporter.tracer.report(exception)
                        throw exception
                    }
                )
            }
            21 -> {
                val response = p as Bundle
                // Turning the update-info Bundle into a model is left entirely to the repository's
                // mapper.
                return (captured as UpdateInfoRepository).mapper.map(response)
            }
            22 -> {
                val state = p as InstallState
                val app = captured as InstallStateDispatcher
                // pendingOptions holds the options of the update in progress. With none, no
                // analytics are sent, but listeners still receive the state below.
                val options = app.pendingOptions as AppUpdateOptions?
                val analytics = app.analytics as UpdateAnalytics

                if (options != null) {
                    val updateType = options.appUpdateType
                    // Install status 1 is reported as downloaded, 3 as an install error.
                    when (state.installStatus) {
                        1 -> {
                            val event = AnalyticsEvent("updateStart.downloaded", analytics.params(updateType))
                            val task = TaskSubscriber(AnalyticsCall(analytics, event, 1))
                            val scheduler = Schedulers.io()
                            // For status 1, the downloaded event is built from the update type's
                            // params and run as a TaskSubscriber, with Schedulers.io() given both
                            // as the subscribe and the observe scheduler, and with the default
                            // callbacks.
                            Singles.subscribe(
                                Singles.subscribeOnObserveOn(scheduler, task, scheduler),
                                AnalyticsCallbacks.DEFAULT
                            )
                        }
                        3 -> {
                            analytics.sendInstallError(updateType, "${state.installErrorCode}")
                        }
                        else -> Unit
                    }
                }

                // An install error clears the pending options, so later states send no analytics
                // for this update. This runs after the error analytics above, which still needed
                // the options.
                if (state.installStatus == 3) {
                    app.pendingOptions = null
                }

                // Iterating a CopyOnWriteArraySet walks a snapshot, so listeners that are added or
                // removed during dispatch do not disturb this loop.
                for (listener in app.listeners as CopyOnWriteArraySet<InstallStateListener>) {
                    val channel = listener.channel
                    val bytesDownloaded = state.bytesDownloaded
                    val installErrorCode = state.installErrorCode.toLong()
                    val installStatus = state.installStatus.toLong()
                    val packageName = state.packageName
                    val totalBytesToDownload = state.totalBytesToDownload

                    val message = InstallStateMessage()
                    message.bytesDownloaded = bytesDownloaded
                    message.installErrorCode = installErrorCode
                    message.installStatus = installStatus
                    // A null packageName throws from inside the loop, so listeners after the
                    // current one receive nothing for this state.
                    if (packageName == null) {
                        throw IllegalStateException("Nonnull field \"packageName\" is null.")
                    }
                    message.packageName = packageName
                    message.totalBytesToDownload = totalBytesToDownload

                    // An attached event sink receives the fields as a list in a fixed order: bytes
                    // downloaded, error code, status, package name, total bytes.
                    channel.eventSink?.send(
                        listOf(
                            bytesDownloaded,
                            message.installErrorCode,
                            message.installStatus,
                            message.packageName,
                            message.totalBytesToDownload
                        )
                    )

                    // A waiting result is completed once and then cleared. Without one, the
                    // message is kept as lastState and replaces any earlier one.
                    val pending = channel.pendingResult
                    if (pending != null) {
                        channel.pendingResult = null
                        pending.complete(message)
                    } else {
                        channel.lastState = message
                    }
                    channel.flush()
                }
                return Unit
            }
            16 -> {
                val message = p as StatusMessage
                val fragment = captured as StatusFragment

                fragment.messageView?.text = message.text
                // hideAction true gives GONE rather than INVISIBLE, so the button also frees its
                // layout space.
                fragment.actionButton?.setVisibility(if (message.hideAction) View.GONE else View.VISIBLE)

                return Unit
            }
            8 -> {
                val source = captured as BankAppsSource
                // Each DTO is wrapped field by field into typed values, keeping the list's order
                // and size; an empty list maps to an empty list.
                return (p as List<BankAppDto>).map {
                    BankAppItem(
                        BankName(it.name),
                        Url(it.logoUrl),
                        PackageName(it.packageName),
                        BankSchema(it.schema)
                    )
                }
            }
            2 -> {
                val fragment = captured as BankSelectionFragment
                // Every state sets all four of header, empty view, list container and progress, so
                // the screen does not depend on which state came before.
                when (val state = p as BankListState) {
                    BankListStates.LOADING -> {
                        fragment.headerView?.setVisibility(View.GONE)
                        fragment.emptyView?.setVisibility(View.GONE)
                        fragment.listContainer?.setVisibility(View.GONE)
                        fragment.progressView?.setVisibility(View.VISIBLE)
                    }
                    BankListStates.EMPTY -> {
                        fragment.listContainer?.setVisibility(View.GONE)
                        fragment.progressView?.setVisibility(View.GONE)
                        fragment.headerView?.setVisibility(View.VISIBLE)
                        fragment.emptyView?.setVisibility(View.VISIBLE)

                    }
                    is LoadedBankList -> {
                        val banks = state.banks
                        fragment.emptyView?.setVisibility(View.GONE)
                        fragment.progressView?.setVisibility(View.GONE)
                        fragment.headerView?.setVisibility(View.VISIBLE)
                        // A fresh adapter is set for each loaded state, with the view model's
                        // selectBank passed as the item callback.
                        fragment.bankList?.setAdapter(
                            BankAppAdapter(
                                banks,
                                (fragment.viewModel.value as BankSelectionViewModel)::selectBank
                            )
                        )
                        // The list container is shown only after its adapter is in place.
                        fragment.listContainer?.setVisibility(View.VISIBLE)
                    }
                }
                return Unit
            }
            4 -> {
                val it = p as SbpBindingResult
                val controller = captured as SbpPurchaseHandler

                // An unsupported purchase type is reported and forwarded as an error, an SBP
                // purchase hands the binding data to the result listener, and any other type does
                // neither.
                when (controller.purchaseState.current as SbpPurchaseType) {
                    is UnsupportedSbpPurchase -> {
                        val exception = RuStorePaymentException.RuStorePaymentCommonException(
                            "Unsupported purchase type during purchase with sbp binding"
                        )
                        controller.crashReporter.tracer.report(exception)
                        controller.onError(exception)
                    }
                    is SbpPurchase -> controller.resultListener.onResult(it.bindingData)
                    else -> Unit
                }

                // These two steps run after every branch above, the error path included.
                controller.router.send(SbpBindingEvent.COMPLETED)
                controller.purchaseIdStore.purchaseIds.post(it.purchaseId)

                return Unit
            }
            // The other kinds wait in src/pending/java/app/payment/SwitchFunction.kt for their classes.
            5 -> {
                val general = captured as PaymentMethodsInteractor
                val paymentData = p as PaymentMethods
                // A selected card, when present, is saved before the list is filtered.
                paymentData.selectedCard?.let {
                    general.selectedCardRepository.dataSource.storage.put(it)
                }
                val extraMethods = paymentData.methods
                // Whether this banking app is installed decides if EmptyCard stays among the
                // methods.
                val isAvailable = general.installedAppsRepository.source.getAppInfo(PackageName("ru.sberbankmobile")).isInstalled

                // Without the Sberbank app the first EmptyCard entry is dropped.
                val newSet = if (extraMethods.contains(EmptyCard) && isAvailable.not()) extraMethods - EmptyCard
                else extraMethods

                // The filtered list goes to the methods cache. The selected method survives only
                // if the filtered list still contains it; otherwise null is stored in the
                // selection state and posted. The rebuilt PaymentMethods is also saved to the
                // local source before it is returned.
                return PaymentMethods(
                    newSet.apply { general.methodsCache.methods = this },
                    paymentData.selectedMethod.takeIf { newSet.contains(it) }.also {
                        general.selectionState.selectedMethod = it
                        general.selectionState.selectedMethodFlow.post(it)
                    },
                    paymentData.selectedCard,
                    paymentData.discount
                ).let { general.methodsRepository.localSource.storage.put(it); return it }
            }
            12 -> {
                val response = p as ApiResponse
                val io = (captured as PaymentInfoSource).parser
                return response.rawJson.run {
                    JSONObject(this).getJSONObject("body").run {
                        // paymentMethods is required, while discount is optional and is parsed
                        // only when present.
                        val methods = getJSONObject("paymentMethods")
                        val element = optJSONObject("discount")

                        PaymentMethodsList(
                            methods.getJSONArray("availablePaymentMethods").let { array ->
                                buildList {
                                    // The available methods are parsed one by one in array order,
                                    // and a failure in any element aborts the whole response.
                                    for (i in 0 until array.length()) {
                                        val data = array.getJSONObject(i)
                                        add(PaymentMethodParser.parse(data))
                                    }
                                }
                            },
                            runCatching {
                                // A missing or unparseable selectedPaymentMethod yields null
                                // instead of failing the response.
                                methods.getJSONObject("selectedPaymentMethod")
                                    .let(PaymentMethodParser::parse)
                            }.getOrNull(),
                        ).let { list ->
                            PaymentInfo(
                                list,
                                element?.let { io.discountParser.parse(it) },
                                ViewUtils.getStringOrNull(this, "pspConsentStatus")
                            )
                        }
                    }
                }
            }
            19 -> {
                val it = p as Location?
                return it?.let {
                    val vm = captured as LocationViewModel

                    // With a location, the geocode call is wrapped in a 1,000 ms timeout. A null
                    // location skips geocoding and returns a task that runs EmptyLocationCall.
                    GeocodeCall(vm.geocoder, it.latitude, it.longitude)
                        .let(::TaskSubscriber)
                        .let { task -> Singles.timeout(task, 1_000L, TimeUnit.MILLISECONDS) }
                } ?: TaskSubscriber(EmptyLocationCall.INSTANCE)
            }
            14 -> {
                val fragment = captured as ReceiptEmailFragment
                when (val state = p as EmailScreenState) {
                    is EmailInputState -> {
                        // The field is refilled from the state on each emission, and a null email
                        // clears it.
                        fragment.emailInput?.setText(state.email?.value)

                        state.error?.let { validation ->
                            val errorText = when (validation) {
                                // EMPTY and INVALID each map to their own message; any other value
                                // throws.
                                EmailError.EMPTY -> R.string.sdk_pay_empty_field_text
                                EmailError.INVALID -> R.string.sdk_pay_wrong_email_text
                                else -> throw NoWhenBranchMatchedException()
                            }

                            fragment.emailInputLayout?.helperText = fragment.getString(errorText)
                            // The error stroke colour comes from the theme attribute, with the
                            // light colour resource as the fallback.
                            val errorColor = ViewUtils.resolveColorRes(
                                fragment.requireContext(),
                                R.attr.sdk_pay_stroke_negative,
                                R.color.sdk_pay_stroke_negative_light
                            )
                            fragment.emailInputLayout?.boxStrokeColor = fragment.requireContext().getColor(errorColor)
                            // Moving the cursor to the end of the text falls back to position 0
                            // when the input or its text is null.
                            fragment.emailInput?.setSelection(fragment.emailInput?.text?.length ?: 0)
                            fragment.emailInputLayout?.requestFocus()
                        }

                        fragment.progressView?.setVisibility(View.GONE)
                        fragment.resultView?.setVisibility(View.GONE)
                        fragment.doneButton?.setVisibility(View.GONE)
                        fragment.contentView?.setVisibility(View.VISIBLE)
                        fragment.emailInputLayout?.setVisibility(View.VISIBLE)
                        fragment.sendButton?.setVisibility(View.VISIBLE)
                    }
                    is EmailSendingState -> {
                        // The keyboard is hidden before progress is shown. If the service is not
                        // an InputMethodManager, the safe cast gives null and this step is
                        // skipped.
                        val imm = fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                        imm?.hideSoftInputFromWindow(fragment.emailInput?.windowToken, 0)

                        fragment.emailInputLayout?.setVisibility(View.GONE)
                        fragment.sendButton?.setVisibility(View.GONE)
                        fragment.resultView?.setVisibility(View.GONE)
                        fragment.doneButton?.setVisibility(View.GONE)
                        fragment.contentView?.setVisibility(View.VISIBLE)
                        fragment.progressView?.setVisibility(View.VISIBLE)

                    }
                    is EmailSentState -> {
                        // The sent state hides contentView, which both other states set back to
                        // VISIBLE.
                        fragment.contentView?.setVisibility(View.GONE)
                        fragment.sendButton?.setVisibility(View.GONE)
                        fragment.progressView?.setVisibility(View.GONE)
                        fragment.resultView?.setVisibility(View.VISIBLE)
                        fragment.doneButton?.setVisibility(View.VISIBLE)
                    }
                }
                return Unit
            }
            13 -> {
                val response = p as ApiResponse
                val io = (captured as CheckoutRemoteSource).parser
                return response.rawJson.run {
                    // The body object is parsed entirely by the captured source's parser.
                    JSONObject(this).getJSONObject("body").run(io::parse)
                }
            }
            11 -> {
                val status = p as PurchaseStatus
                val orderId = captured as PurchaseStatusPoller

                // Mapping the status is delegated to the captured poller.
                return orderId.map(status)
            }
            9 -> {
                val keyId = captured as String
                // The first key whose keyId equals the captured id is returned. No match,
                // including an empty list, throws IllegalStateException through error().
                return (p as List<SignatureKey>).find { key -> key.keyId == keyId }
                    ?: error("Invalid signature. Not found key by id:$keyId")
            }
            else -> throw IllegalStateException("Unknown kind: $caseIndex")
        }
    }
}
