package app.payment;

/**
 * Marker type of the sheet policy (DefaultPolicy).
 */
public interface SheetPolicy {
}
