package app.payment;

/**
 * The pay sheet's content state, made from one flag (SessionLambda, StateUpdateLambda, LambdaTask 14).
 */
public final class PaymentSheetState {
    public final boolean key;

    public PaymentSheetState(boolean key) {
        this.key = key;
    }
}
