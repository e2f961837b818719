/*
 * Starts a new-card payment for a purchase. It resets the shared payment status and announces the
 * purchase and invoice pair when an invoice exists. It then builds a Single chain that creates the
 * payment request, turns the network result into a PaymentDto, maps that to a new-card payment and
 * checks it against the purchase. The class also serves as the PaymentContext, taking its crash
 * reporter from the ErrorMapper.
 */
package app.payment;


import ru.rustore.sdk.pay.model.InvoiceId;
import ru.rustore.sdk.pay.model.PurchaseId;
import ru.rustore.sdk.pay.model.SdkTheme;
import ru.rustore.sdk.pay.model.Url;
import app.tasks.Singles;
import app.tasks.MapSingle;
import app.tasks.FlatMapSingle;
import app.tasks.Single;

public final class PaymentInteractor implements PaymentContext {
    public final PaymentComponents api;
    public final SettingsStore settings;
    public final PaymentMapper options;
    public final ThemeSource themeProvider;
    public final PaymentState state;
    public final SubjectHolder subject;
    public final ErrorMapper resultHolder;

    /**
     * Every dependency is null-checked up front, so a missing component fails at construction and
     * not partway through a payment.
     */
    public PaymentInteractor(PaymentState paymentState, PaymentMapper paymentMapper, ErrorMapper errorMapper, PaymentComponents paymentComponents, SubjectHolder subjectHolder, ThemeSource themeProvider, SettingsStore settingsStore) {
        paymentComponents.getClass();
        settingsStore.getClass();
        paymentMapper.getClass();
        themeProvider.getClass();
        paymentState.getClass();
        subjectHolder.getClass();
        errorMapper.getClass();
        this.api = paymentComponents;
        this.settings = settingsStore;
        this.options = paymentMapper;
        this.themeProvider = themeProvider;
        this.state = paymentState;
        this.subject = subjectHolder;
        this.resultHolder = errorMapper;
    }

    /** The validator of the created payment reports an answer for another purchase here. */
    @Override
    public CrashReporter getCrashReporter() {
        return this.resultHolder.getCrashReporter();
    }

    public final MapSingle createPayment(PurchaseId purchaseId, InvoiceId invoiceId) {
        // A null purchase id throws NullPointerException before any state changes.
        purchaseId.getClass();
        this.state.getClass();
        IdleState status = IdleState.instance;
        // The status is set to idle when this is called, before the request chain is built, so
        // whatever status an earlier payment left behind is dropped.
        this.state.status = status;
        // With no invoice id nothing is published; otherwise the pair goes to the subject's relay
        // right away.
        if (invoiceId != null) {
            PaymentEvent paymentEvent = new PaymentEvent(purchaseId, invoiceId);
            SubjectHolder subjectHolder = this.subject;
            subjectHolder.getClass();
            PaymentSubject paymentSubject = subjectHolder.subject;
            paymentSubject.getClass();
            paymentSubject.relay.onNext(paymentEvent);
        }
        // These getClass calls only guard against null, and the redirect urls that follow are
        // fixed strings.
        this.settings.store.getClass();
        Url url = new Url("https://api-m.rustore.ru/payment/redirect/success");
        this.options.config.getClass();
        Url url2 = new Url("https://api-m.rustore.ru/payment/redirect/fail");
        SdkTheme sdkTheme = this.themeProvider.getTheme();
        PaymentComponents paymentComponents = this.api;
        paymentComponents.getClass();
        PaymentService paymentService = paymentComponents.service;
        paymentService.getClass();
        PaymentRequestFactory paymentRequestFactory = paymentService.factory;
        paymentRequestFactory.getClass();
        // Builds the request with the CARD method, the success and fail urls, the current theme
        // and the purchase id; the other arguments are passed as they stand.
        Single single = PaymentRequestFactory.create(paymentRequestFactory, null, url, url2, null, sdkTheme, "CARD", purchaseId, 9);
        // Reference to RequestFactory.createRequest, which the flatMap uses to turn the built
        // request into a network Single.
        FunctionRefInvoker createRequest = new FunctionRefInvoker(1, paymentRequestFactory.requestFactory, RequestFactory.class, "createRequest", "createRequest(Lru/rustore/sdk/pay/internal/network/connection/RequestType;)Lru/rustore/sdk/reactive/single/Single;", 0, 18);
        // The steps run in this order: createRequest, getPaymentDto, mapToPaymentWithNewCard, then
        // NewCardPurchaseValidator with this object as its context. Nothing in this method
        // subscribes to the result.
        return Singles.map(
                Singles.map(
                        Singles.map(
                                new FlatMapSingle(single, createRequest),
                                new FunctionRefInvoker(1, paymentService, PaymentService.class, "getPaymentDto", "getPaymentDto(Lru/rustore/sdk/pay/internal/network/NetworkRequestResult;)Lru/rustore/sdk/pay/internal/payment/data/PaymentDto;", 0, 20)),
                        new PaymentActionDispatcher(1,
                                paymentComponents.config,
                                PaymentConfig.class,
                                "mapToPaymentWithNewCard",
                                "mapToPaymentWithNewCard(Lru/rustore/sdk/pay/internal/payment/data/PaymentDto;)Lru/rustore/sdk/pay/internal/payment/domain/Payment$NewCard;",
                                0,
                                11)),
                new NewCardPurchaseValidator(purchaseId, this));
    }
}
