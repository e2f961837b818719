package app.payment;

/**
 * Marker type of the pay sheet's states (NoOpLogger is the empty one).
 */
public interface PaySheetState {
}
