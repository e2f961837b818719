/*
 * Memberless PaySheetState implementation, exposed as one shared INSTANCE.
 */
package app.payment;

public final class NoOpLogger implements PaySheetState {

    public static final NoOpLogger INSTANCE = new NoOpLogger();
}
