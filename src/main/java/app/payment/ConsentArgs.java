/*
 * Pairs a subscription-details screen with an ERIP screen. Each argument is null-checked through
 * getClass, so a null throws NullPointerException before either field is set.
 */
package app.payment;

public final class ConsentArgs {
    public final EripScreen options;

    public final SubscriptionDetailsScreen request;

    public ConsentArgs(SubscriptionDetailsScreen request, EripScreen options) {
        request.getClass();

        options.getClass();

        this.request = request;
        this.options = options;
    }
}
