/*
 * A view model for the PSP consent screen. It is built from the initialized pay client's
 * repository, config, purchase store, router and analytics, and it logs a "shown" event on
 * creation. updateConsent posts an in-progress state and sends the chosen status through the
 * consent API on a background scheduler. It maps the response with the consent mapper and delivers
 * the outcome on the main thread to state and update actions. The pending request's subscription
 * is kept so it can be cancelled when the view model is cleared.
 */
package app.payment;

import app.install.IndexedFunction;
import checks.Unsupported;
import collections.MapBuilder;
import common.Helpers;
import core.LazyValue;
import errors.Failures;
import format.StringFormats;
import observe.StateObserver;
import operators.Singles;
import reactive.ChainedSingle;
import reactive.FromCallable;
import reactive.MapSingle;
import reactive.ScheduledSingle;
import reactive.Subscription;
import ru.rustore.sdk.pay.model.InvoiceId;
import ru.rustore.sdk.pay.model.ProductType;
import ru.rustore.sdk.pay.model.PurchaseId;
import ru.rustore.sdk.pay.model.RuStorePaymentException;
import schedulers.SchedulerPool;
import schedulers.TaskScheduler;
import state.StateHolder;
import subscribe.Subscribers;

public final class PspConsentViewModel extends androidx.lifecycle.ViewModel {
    public final PurchaseId purchaseId;

    /**
     * The status the screen was opened with. The deny button compares against it to decide whether
     * to send a request or just leave.
     */
    public final PspConsentStatus consentStatus;

    /**
     * Screen state holder. It starts at ConsentInitial, and the retry button reads its current
     * value to find a ConsentFailed status.
     */
    public final StateHolder eventEmitter;

    public final ConsentRouter router;

    public final PurchaseStore purchaseStore;

    public final ConsentRepository repository;

    public final PayConfigProvider configProvider;

    public final PspConsentAnalytics analytics;

    public Subscription disposable;

    public final StateObserver eventBuffer;

    public PspConsentViewModel(PspConsentStatus consentStatus, PurchaseId purchaseId) {
        // The pay client must be created before this screen, or construction throws
        // RuStorePayClientNotCreated.
        PayClient component = PayClient.instance;
        InvoiceId invoiceId = null;
        if (component == null) {
            throw new RuStorePaymentException.RuStorePayClientNotCreated("To get an instance of the RuStorePayClient, you must first initialize it", null);
        }
        this.consentStatus = consentStatus;
        this.purchaseId = purchaseId;
        this.repository = (ConsentRepository) component.consentRepository.getValue();
        this.configProvider = (PayConfigProvider) component.configProvider.getValue();
        this.purchaseStore = (PurchaseStore) component.purchaseStore.getValue();
        this.router = (ConsentRouter) component.router.getValue();
        this.analytics = (PspConsentAnalytics) component.consentAnalytics.getValue();
        this.eventEmitter = new StateHolder(ConsentInitial.instance);
        // Created here with the state holder, so it exists from construction on.
        this.eventBuffer = new StateObserver(4, this.eventEmitter);

        int productTypeCode = getProductTypeCode();
        PurchaseRecord record = this.purchaseStore.state.data.purchase;
        if (record != null) {
            invoiceId = record.invoiceId;
        }
        PspConsentAnalytics consentAnalytics = this.analytics;
        consentAnalytics.getClass();
        MapBuilder builder = new MapBuilder();
        builder.putAll(consentAnalytics.commonParams.values());
        // Zero means no purchase record or no product type, and then the payment-type parameter is
        // left out of the event.
        if (productTypeCode != 0) {
            String s1 = (String) builder.put("rustore_payment", StringFormats.productTypeKey(productTypeCode));
        }
        if (invoiceId != null) {
            String value = invoiceId.getValue();
            // The invoice id is added only when a purchase record exists and its value is
            // non-null.
            if (value != null) {
                String s1 = (String) builder.put("invoiceId", value);
            }
        }
        builder.put("purchaseId", purchaseId.getValue());
        MapBuilder parameters = builder.build();
        // Sent from the constructor, so each new view model instance logs one shown event.
        consentAnalytics.events.track("PaySheetPaymentPSPConsentShowed", parameters);
    }

    @Override
    protected final void onCleared() {
        // Cancels the pending consent request, if any, so its callbacks do not reach a cleared
        // view model.
        Subscription subscription = this.disposable;
        if (subscription != null) {
            subscription.cancel();
        }
    }

    public final int getProductTypeCode() {
        PurchaseRecord purchaseRecord = this.purchaseStore.state.data.purchase;
        ProductType productType = purchaseRecord != null ? purchaseRecord.productType : null;
        // Returns 0 when there is no purchase or product type; otherwise it returns the code from
        // ProductTypeCodes.codeOf.
        return productType != null ? ProductTypeCodes.codeOf(productType) : 0;
    }

    public final void updateConsent(PspConsentStatus status) {
        // The in-progress state is posted first, so the screen shows progress before the request
        // is even built.
        this.eventEmitter.post(ConsentInProgress.instance);
        ConsentRepository consentRepository = this.repository;
        consentRepository.getClass();
        ConsentDataSource dataSource = consentRepository.dataSource;
        dataSource.getClass();
        ConsentApi api = dataSource.api;
        api.getClass();
        int ordinal = status.ordinal();
        boolean granted;
        // Only ordinals 0 and 1 are sent, meaning agreed and not agreed. Ordinals 2 to 4 fail as
        // unsupported, and any other ordinal is treated as unreachable. Neither of those cases
        // sends a request.
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2 && ordinal != 3 && ordinal != 4) {
                    Failures.unreachable();
                    return;
                }
                Unsupported.fail(status, "Unsupported PSP consent status for agreement: ");
                return;
            }
            granted = false;
        } else {
            granted = true;
        }
        SetConsentCallable call = new SetConsentCallable(api, granted);
        FromCallable single = new FromCallable(call);
        LazyValue schedulersInit = SchedulerPool.lazyInit;
        TaskScheduler background = SchedulerPool.background();
        // The API call is made on the background scheduler, off the main thread.
        ScheduledSingle subscribed = Helpers.onScheduler(background, single, background);
        FunctionRefInvoker createRequest = new FunctionRefInvoker(1, api.requestFactory, RequestFactory.class, "createRequest",
                "createRequest(Lru/rustore/sdk/pay/internal/network/connection/RequestType;)Lru/rustore/sdk/reactive/single/Single;",
                0, 25);
        // The chain builds the typed request, passes the response through the data source step,
        // and maps it to a consent status with the mapper's mapToModel.
        MapSingle mapped = Singles.map(Singles.map(new ChainedSingle(subscribed, createRequest, 1), new IndexedFunction(18, dataSource)),
                new PaymentActionDispatcher(1, consentRepository.mapper, ConsentMapper.class, "mapToModel",
                "mapToModel(Lru/rustore/sdk/pay/internal/psp/consent/data/PspConsentResponseDto;)Lru/rustore/sdk/pay/internal/psp/consent/domain/PspConsentStatus;",
                0, 10));
        ConsentStateAction onLoaded = new ConsentStateAction(this, 0);
        ChainedSingle withAction = new ChainedSingle(mapped, onLoaded, 1);
        TaskScheduler mainThread = SchedulerPool.mainThread();
        mainThread.getClass();
        // Success and failure are both delivered on the main thread. The subscription replaces the
        // stored one, so onCleared cancels the latest request.
        this.disposable = Subscribers.subscribe(new ScheduledSingle(withAction, mainThread, 0), new ConsentUpdateAction(this, status), new ConsentStateAction(this, 1));
    }
}
