// Parked kinds of app.tasks.LambdaTask (src/main/java/app/tasks/LambdaTask.kt): each branch below was cut
// verbatim from LambdaTask.invoke()'s when (kind); it goes back into the class once its classes exist.
// Not compiled. Kind 27 (androidx.datastore's preferencesDataStore produceFile lambda: DataStoreFile.dataStoreFile on
// the library delegate's private name) is dropped: library code that nothing constructs.

// Imports used only by the parked kinds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import com.vk.push.core.filedatastore.flow.FlowableFileDataStoreImpl
import app.payment.PurchaseResultSource
import app.payment.ContainerHolder
import app.payment.PaymentSheetState
import app.payment.RequestFactory
import app.completion.BluetoothPlugin
import app.store.ValueFlowUpdater
import app.dispatch.PendingCall
import app.dispatch.CallResult
import app.results.ResultHandler

// kind 14 of invoke() (parked)
        14 -> {
            val controller = (receiver as RequestFactory).controller
            // Clears the stored result, order and session, resets the sheet state, then returns
            // the argument unchanged.
            controller.resultHolder.reference.set(null)
            controller.orderHolder.reference.set(null)
            controller.sessionHolder.reference.set(null)
            controller.sheetState.state = PaymentSheetState(
                false,
            )
            argument as PurchaseResultSource
        }

// kind 28 of invoke() (parked)
        28 -> {
            val scope = receiver as CoroutineScope
            val store = argument as FlowableFileDataStoreImpl
            // replay = 1 gives late subscribers the latest value. distinctUntilChanged runs the
            // updater only when the subscriber count moves between zero and nonzero. The collector
            // lives as long as the scope.
            val sharedFlow = MutableSharedFlow<Any?>(replay = 1)
            // Reacts to subscribers appearing and disappearing
            sharedFlow.subscriptionCount
                .map { it > 0 }
                .distinctUntilChanged()
                .onEach(ValueFlowUpdater(sharedFlow, store))
                .launchIn(scope)
            sharedFlow
        }

// kind else of invoke() (parked)
// Identity: a Flutter bridge's pending-call reply (the role of bridge.PendingCall, whose reply is resultHandler, not handler.deliver(CallResult)); own plugin glue, class names unmatched; LambdaTask is built only with kinds its when holds, so nothing reaches else.
        else -> {
            ((receiver as PendingCall).handler as ResultHandler).deliver(argument as CallResult)
            Unit
        }

