package app.payment;

/**
 * The pay client as the Flutter pay handlers see it: z4 is the process's client, set together with
 * PayClient.instance when the client is created, and s4 the client's public side (kg.d_2), built
 * on first use.
 */
public abstract class c2_2 extends ServiceLocator {
    public static volatile c2_2 z4;

    public final lazy.LazyValue s4 = new lazy.LazyValue(new PayApiFactory(this));

    /** The consent screen's parts (PspConsentViewModel reads them). */
    public final lazy.LazyValue consentRepository = new lazy.LazyValue(new ConsentComponents(this, 0));
    public final lazy.LazyValue configProvider = new lazy.LazyValue(new ConsentComponents(this, 1));
    public final lazy.LazyValue purchaseStore = new lazy.LazyValue(new ConsentComponents(this, 2));
    public final lazy.LazyValue router = new lazy.LazyValue(new ConsentComponents(this, 3));
    public final lazy.LazyValue consentAnalytics = new lazy.LazyValue(new ConsentComponents(this, 4));

    /** The payment-method screens' data (the payment extras) and the start of a payment (PaymentMethodsSource). */
    public volatile PaymentMethodsSource paymentMethods = new ExtrasPaymentMethodsSource((PayClient) this);
    public volatile PurchaseStarter purchaseStarter = new SheetPurchaseStarter((PayClient) this);
}
