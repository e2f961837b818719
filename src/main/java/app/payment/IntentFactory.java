package app.payment;

/**
 * Marker type of the pay container's intent factory (DefaultIntentFactory).
 */
public interface IntentFactory {
}
