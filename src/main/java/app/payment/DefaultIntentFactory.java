/*
 * Stateless IntentFactory implementation exposed through one shared INSTANCE.
 */
package app.payment;

public final class DefaultIntentFactory implements IntentFactory {
    public static final DefaultIntentFactory INSTANCE = new DefaultIntentFactory();
}
