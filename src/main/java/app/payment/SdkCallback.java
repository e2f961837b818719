package app.payment;

/**
 * Marker type of the SDK callback (NoOpSdkCallback).
 */
public interface SdkCallback {
}
