/*
 * Holds a non-null ErrorMapper, checked at construction and exposed as config.
 */
package app.payment;

public final class PaymentConfigHolder {
    public final ErrorMapper config;

    public PaymentConfigHolder(ErrorMapper errorMapper) {
        errorMapper.getClass();
        this.config = errorMapper;
    }
}
