package app.payment;

public final class PaySheetHolder {
    public final PaymentRouter session;

    public PaySheetHolder(PaymentRouter session) {
        // A null router throws here rather than later when used.
        session.getClass();

        this.session = session;
    }
}
