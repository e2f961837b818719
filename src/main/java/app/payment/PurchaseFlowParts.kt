package app.payment

import java.util.concurrent.Callable
import ru.rustore.sdk.pay.model.InvoiceId
import ru.rustore.sdk.pay.model.PurchaseId

/*
 * What PurchaseFlowController (the older pay sheet's coupon and bonus step) works with.
 */

/** The purchase side of the older pay sheet: the same launcher the coupon and bonus step runs on. */
class PurchaseFlowApi(repository: PaymentMethodsRepository, controller: PurchaseController) : PurchaseLauncher(repository, controller)

/** The step scheduling of the older pay sheet (the controller only requires one). */
class PurchaseScheduler

/** The older pay sheet's purchase log (the controller only requires one). */
class PurchaseLogger

/** The older pay sheet's clock (the controller only requires one). */
class TimeSource

/** Bonuses can be spent: [accumulateAmount] are earned, with the withdraw switch and its highlight. */
class AvailableBonuses(
    @JvmField val accumulateAmount: Int,
    @JvmField val withdrawChecked: Boolean,
    @JvmField val highlightReason: Boolean,
) : BonusOption

/** Bonuses are locked for this purchase. */
object BonusesLocked : WithdrawEnabledState

/** Bonuses are switched off for this purchase. */
object BonusesDisabled : WithdrawEnabledState

/** The bonuses could not be loaded. */
object BonusesError : WithdrawEnabledState

/** Coupons can be chosen, none is chosen. */
object NothingSelected : Availability {
    override fun isAvailable(): Boolean = true
}

/** The purchase has no coupons. */
object Unavailable : Availability {
    override fun isAvailable(): Boolean = false
}

/** A chosen coupon's id, as the discount request sends it. */
class CouponChoice(@JvmField val value: String)

/** The compact pay sheet; it shows the bonus (withdraw) state. */
class CompactSheetState(@JvmField val withdrawState: WithdrawEnabledState?) : PaySheetState {
    companion object {
        /** The release build's copy with a field mask: only the withdraw state is given, the rest is kept. */
        @JvmStatic
        fun copy(state: CompactSheetState, a: Any?, b: Any?, withdrawState: WithdrawEnabledState?, c: Any?, d: Any?, mask: Int) =
            CompactSheetState(withdrawState)
    }
}

/** The detailed pay sheet; it shows the bonus (withdraw) state. */
class DetailedSheetState(@JvmField val withdrawState: WithdrawEnabledState?) : PaySheetState {
    companion object {
        /** As [CompactSheetState.copy]. */
        @JvmStatic
        fun copy(state: DetailedSheetState, a: Any?, b: Any?, withdrawState: WithdrawEnabledState?, c: Any?, d: Any?, e: Any?, mask: Int) =
            DetailedSheetState(withdrawState)
    }
}

/** The extended pay sheet; it shows the bonus (withdraw) state. */
class ExtendedSheetState(@JvmField val withdrawState: WithdrawEnabledState?) : PaySheetState {
    companion object {
        /** As [CompactSheetState.copy]. */
        @JvmStatic
        fun copy(state: ExtendedSheetState, a: Any?, b: Any?, withdrawState: WithdrawEnabledState?, c: Any?, flag: Boolean, d: Any?, mask: Int) =
            ExtendedSheetState(withdrawState)
    }
}

/** A pay sheet without a bonus state. */
object StaticSheetState : PaySheetState

/** Gives Unit (the tick the withdraw-state flash waits on). */
class TickCall : Callable<Unit> {
    override fun call() = Unit

    companion object {
        @JvmField
        val instance = TickCall()
    }
}

/** Dispatches [state] again, whatever arrives (kind 0: an error, kind 1: the delay's tick). */
class RestoreStateAction(val dispatcher: PaySheetDispatcher, val state: PaySheetState, val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = dispatcher.invoke(state)
}

/**
 * A failed coupon or bonus step: the sheet gets back [state], the state it had before the choice,
 * and [onError] gets the error.
 */
class PurchaseResultHandler(
    val dispatcher: PaySheetDispatcher,
    val state: PaySheetState,
    val controller: PurchaseFlowController,
    val isAccrual: Boolean,
    val size: Int,
    val invoiceId: InvoiceId,
    val purchaseId: PurchaseId,
    val onError: PaySheetDispatcher,
) : (Throwable) -> Any? {
    override fun invoke(error: Throwable): Any? {
        dispatcher.invoke(state)
        return onError.invoke(error)
    }
}

/** Drops the step's value (its result reaches the sheet through the purchase controller). */
class IgnoreError : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = Unit

    companion object {
        @JvmField
        val instance = IgnoreError()
    }
}
