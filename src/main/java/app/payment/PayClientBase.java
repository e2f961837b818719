package app.payment;

/**
 * The pay client as the Flutter pay handlers see it: current is the process's client, set together
 * with PayClient.instance when the client is created, and publicApi the client's public side
 * (kg.PayClientFacade), built on first use.
 */
public abstract class PayClientBase extends ServiceLocator {
    public static volatile PayClientBase current;

    public final lazy.LazyValue publicApi = new lazy.LazyValue(new PayApiFactory(this));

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
