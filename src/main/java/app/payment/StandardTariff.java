package app.payment;

/**
 * The standard price of a subscription tariff (TariffMapper maps it to StandardPromo).
 */
public final class StandardTariff implements PaymentListener {
    public final TariffAmount amount;
    public final SubscriptionInterval details;

    public StandardTariff(TariffAmount amount, SubscriptionInterval details) {
        this.amount = amount;
        this.details = details;
    }
}
