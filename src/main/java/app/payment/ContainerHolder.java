package app.payment;

public final class ContainerHolder {

    /**
     * Mutable and null until something assigns it.
     */
    public PaymentSheetState container;

    /** PageFactory's name for the container field. */
    public PaymentSheetState getContent() {
        return container;
    }

    public void setContent(PaymentSheetState content) {
        this.container = content;
    }
}
