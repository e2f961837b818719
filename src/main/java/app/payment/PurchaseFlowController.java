/*
 * Coordinates the withdraw-bonus and purchase steps of the pay sheet. startPurchase turns the
 * current selection into a list, calls the purchase API and then its follow-up step, and gives the
 * result to a handler on the main thread. startDelayedRequest swaps a new withdraw state into the
 * sheet and puts the original sheet back after a delay. toResolvedState marks a selectable bonus
 * option as checked and highlighted. Every subscription is handed to the caller's addDisposable
 * dispatcher.
 */
package app.payment;

import java.util.List;

import app.install.IndexedSupplier;
import core.LazyValue;
import empty.EmptyList;
import errors.Failures;
import lists.Lists;
import reactive.BoundCall;
import reactive.ChainedSingle;
import reactive.FromCallable;
import reactive.ScheduledSingle;
import ru.rustore.sdk.pay.model.InvoiceId;
import ru.rustore.sdk.pay.model.PurchaseId;
import schedulers.SchedulerPool;
import schedulers.TaskScheduler;
import subscribe.Subscribers;
import timing.Delays;

public final class PurchaseFlowController {
    public final PurchaseFlowApi api;

    public final PurchaseScheduler scheduler;

    public final PurchaseLogger logger;

    public final TimeSource clock;

    /**
     * Each dependency is null-checked up front, so a missing one fails when the controller is
     * built rather than in the middle of a purchase.
     */
    public PurchaseFlowController(PurchaseFlowApi api, PurchaseScheduler scheduler, PurchaseLogger logger, TimeSource clock) {
        api.getClass();

        scheduler.getClass();

        logger.getClass();

        clock.getClass();

        this.api = api;

        this.scheduler = scheduler;

        this.logger = logger;

        this.clock = clock;
    }

    /**
     * Rebuilds a selectable bonus option with both flags true and the same amount. For example,
     * MinPrice(500, false, false) becomes MinPrice(500, true, true). The six other listed state
     * types are treated as unreachable, and any state not listed is returned unchanged.
     */
    public static WithdrawEnabledState toResolvedState(WithdrawEnabledState state) {
        if (state instanceof AvailableBonuses) {
            int i = ((AvailableBonuses) state).accumulateAmount;
            return new AvailableBonuses(i, true, true);
        }
        if (state instanceof MinPrice) {
            int i2 = ((MinPrice) state).accumulateAmount;
            return new MinPrice(i2, true, true);
        }
        if (state instanceof NoBonuses) {
            int i3 = ((NoBonuses) state).accumulateAmount;
            return new NoBonuses(i3, true, true);
        }
        if ((state instanceof BonusesLocked) || (state instanceof BonusesHidden) || (state instanceof BonusesDisabled) || (state instanceof WithdrawEnabled) || (state instanceof BonusesUnavailable) || (state instanceof BonusesError)) {
            Failures.unreachable();
            return null;
        }
        return state;
    }

    /**
     * Only the compact, detailed and extended sheets get the new withdraw state. A static sheet is
     * dispatched unchanged, and any other sheet type is unreachable and dispatches nothing.
     */
    public static void startDelayedRequest(PaySheetState state, WithdrawEnabledState withdrawEnabledState, PaySheetDispatcher dispatcher, PaySheetDispatcher addDisposable) {
        Object state2;
        if (state instanceof CompactSheetState) {
            state2 = CompactSheetState.copy((CompactSheetState) state, null, null, withdrawEnabledState, null, null, 251);
        } else if (state instanceof DetailedSheetState) {
            state2 = DetailedSheetState.copy((DetailedSheetState) state, null, null, withdrawEnabledState, null, null, null, 4091);
        } else if (state instanceof ExtendedSheetState) {
            state2 = ExtendedSheetState.copy((ExtendedSheetState) state, null, null, withdrawEnabledState, null, false, null, 4091);
        } else if (state instanceof StaticSheetState) {
            state2 = state;
        } else {
            Failures.unreachable();
            return;
        }
        // The changed sheet is shown at once. The timer below only restores it later.
        dispatcher.invoke(state2);
        TickCall tick = TickCall.instance;
        // restore the original state once the one-second delay elapses
        ChainedSingle delayed = Delays.delay(new FromCallable(tick), 1000L);
        LazyValue schedulersInit = SchedulerPool.lazyInit;
        TaskScheduler mainThread = SchedulerPool.mainThread();
        mainThread.getClass();
        // Both the success and the failure path get a RestoreStateAction bound to the original
        // sheet. The subscription is given to addDisposable so the owner can cancel the pending
        // restore.
        addDisposable.invoke(Subscribers.subscribe(new ScheduledSingle(delayed, mainThread, 0), new RestoreStateAction(dispatcher, state, 0), new RestoreStateAction(dispatcher, state, 1)));
    }

    public final void startPurchase(PurchaseId purchaseId, InvoiceId invoiceId, int size, int step, Availability st, PaySheetState state, boolean isAccrual, PaySheetDispatcher dispatcher, PaySheetDispatcher onErrorListener, PaySheetDispatcher addDisposable) {
        List list;
        this.scheduler.getClass();
        if (step == 0) {
            // A step of 0 throws NullPointerException before any request is made.
            throw null;
        }
        // Selected becomes a one-element list of the chosen value and NothingSelected becomes an
        // empty list. Unavailable and Progress pass null, and any other availability is
        // unreachable and sends nothing.
        if (st instanceof Selected) {
            list = Lists.singleton(((Selected) st).choice.value);
        } else if (st instanceof NothingSelected) {
            list = EmptyList.instance;
        } else {
            boolean unavailable = st instanceof Unavailable;
            if (unavailable ? false : !(st instanceof Progress)) {
                Failures.unreachable();
                return;
            }
            list = null;
        }
        PurchaseArgs args = new PurchaseArgs(purchaseId, list, step);
        PurchaseFlowApi api = this.api;
        api.getClass();
        BoundCall call = new BoundCall(13, api, args);
        FromCallable single = new FromCallable(call);
        IndexedSupplier next = new IndexedSupplier(27, api, args);
        // The follow-up call is chained onto the first call's result, so it runs only after the
        // first call succeeds.
        ChainedSingle chained = new ChainedSingle(single, next, 1);
        LazyValue schedulersInit = SchedulerPool.lazyInit;
        TaskScheduler mainThread = SchedulerPool.mainThread();
        mainThread.getClass();
        // The result goes to PurchaseResultHandler on the main thread with the sheet, accrual
        // flag, size, ids and error listener. Errors from the chain itself are passed to
        // IgnoreError.
        addDisposable.invoke(Subscribers.subscribe(new ScheduledSingle(chained, mainThread, 0), new PurchaseResultHandler(dispatcher, state, this, isAccrual, size, invoiceId, purchaseId, onErrorListener), IgnoreError.instance));
    }
}
