/*
 * Sealed listener type, limited to the default listener and three tariff kinds.
 */
package app.payment;

public sealed interface PaymentListener permits DefaultPaymentListener, PromoTariff, SubscriptionTariff, StandardTariff {
}
