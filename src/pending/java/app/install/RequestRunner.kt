// Parked kinds of app.install.RequestRunner (src/main/java/app/install/RequestRunner.kt): each branch below
// was cut verbatim from RequestRunner.invoke()'s when (kind); it goes back into the class once its classes
// exist. Not compiled.

// Imports used only by the parked kinds
import chain.ChainedTask
import checks.Checks
import flow.TaskFlow
import app.events.HostMatcher
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import app.payment.CheckoutRequest
import payment.DeviceTokenProvider
import app.payment.ErrorState
import app.payment.GetRequest
import payment.JsonResponseReader
import app.payment.LoadingState
import app.payment.PaymentMethodInfo
import payment.PaymentRouter
import payment.PaymentTokenProvider
import payment.PollingRule
import app.payment.ProductDetails
import app.payment.ProductRequest
import payment.PurchaseErrorHandler
import payment.PurchaseLaunchAction
import app.payment.PurchaseResultSource
import app.payment.PurchaseStatusCheck
import payment.PurchaseStatusMapper
import payment.PurchaseSuccessHandler
import app.payment.RequestFactory
import app.payment.SavedCard
import payment.SavedCardPurchase
import app.payment.SavedCardViewModel
import payment.SigningKey
import app.payment.SwitchFunction
import reactive.CallableTask
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.SdkTheme
import scheduling.Scheduling
import schedulers.AppSchedulers
import sources.EmptySource
import subscribers.Subscribers
import threads.ThreadUtils
import utils.TaskUtils

// kind 5 of invoke() (parked)
            5 -> {
                val purchase = o as SavedCardPurchase
                val viewModel = owner as SavedCardViewModel
                // The result is published and the error handler called before branching, so both
                // happen on the redirect path and on the polling path.
                viewModel.component.purchaseEvents.value.send(PurchaseResultSource(primary as PurchaseId))
                viewModel.component.errorHandler.value.handle(purchase.result)
                val url = purchase.url
                if (url != null) {
                    val holder = viewModel.stateHolder
                    var state = holder.value
                    if (state is LoadingState) throw NullPointerException()
                    // A ProductRequest is copied with the new url. A SwitchFunction is stored
                    // unchanged.
                    if (state is ProductRequest) {
                        state = ProductRequest(url, state.confirmationParams, state.paymentOptions, state.isProcessing)
                    } else {
                        if (state is ErrorState) throw NullPointerException()
                        if (state !is SwitchFunction) {
                            Checks.noWhenBranchMatched()
                            return null
                        }
                    }
                    holder.update(state)
                } else {
                    val poller = viewModel.component.purchaseStatusPoller.value
                    val statusCheck = PurchaseStatusCheck(poller, primary as PurchaseId)
                    val checkTask = ChainedTask(EmptySource(), statusCheck, 0)
                    // The status check runs on the background scheduler. Results are observed on
                    // main before the handlers touch the view model.
                    val backgroundTask = TaskUtils.subscribeOn(checkTask, AppSchedulers.background())
                    val mappedTask = ChainedTask(backgroundTask, PurchaseStatusMapper(11, poller), 1)
                    val polledTask = ChainedTask(mappedTask, PollingRule(1, 25))
                    val disposable = Subscribers.subscribe(
                        ThreadUtils.observeOn(TaskFlow(polledTask), AppSchedulers.main()),
                        PurchaseSuccessHandler(viewModel),
                        PurchaseErrorHandler(viewModel, secondary as CheckoutRequest),
                        2,
                    )
                    // Added to the view model's disposables so the polling subscription is
                    // disposed along with the others.
                    viewModel.disposables.add(disposable)
                }
                Unit
            }
