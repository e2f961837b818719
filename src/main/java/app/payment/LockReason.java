package app.payment;

/**
 * Why bonuses are locked (LockedAccrual, WithdrawLocked).
 */
public interface LockReason {
}
