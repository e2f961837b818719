package app.payment;

public final class ContainerHolder {

    /**
     * Mutable and null until something assigns it.
     */
    public PaymentSheetState container;
}
