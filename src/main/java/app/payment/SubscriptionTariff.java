package app.payment;

/**
 * The start price of a subscription tariff (TariffMapper maps it to SubscriptionStart).
 */
public final class SubscriptionTariff implements PaymentListener {
    public final TariffAmount amount;
    public final SubscriptionInterval details;

    public SubscriptionTariff(TariffAmount amount, SubscriptionInterval details) {
        this.amount = amount;
        this.details = details;
    }
}
