/*
 * Shared SdkCallback with no members of its own, reached through INSTANCE.
 */
package app.payment;

public final class NoOpSdkCallback implements SdkCallback {
    public static final NoOpSdkCallback INSTANCE = new NoOpSdkCallback();
}
