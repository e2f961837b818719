package app.payment;

/**
 * A promo price of a subscription tariff (TariffMapper maps it to Promo).
 */
public final class PromoTariff implements PaymentListener {
    public final TariffAmount amount;
    public final SubscriptionInterval details;

    public PromoTariff(TariffAmount amount, SubscriptionInterval details) {
        this.amount = amount;
        this.details = details;
    }
}
