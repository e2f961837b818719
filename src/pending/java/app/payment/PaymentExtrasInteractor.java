package app.payment;

import app.install.RequestRunner;
import app.push.completion.FlowUtils;
import app.tasks.ReactiveSingle;
import app.tasks.ReferrerFlatMapper;
import app.tasks.ReferrerMapper;
import app.tasks.TaskSubscriber;

import kotlin.Lazy;
import outline.Helpers;
import schedulers.SchedulerProvider;
import schedulers.TaskScheduler;

import ru.rustore.sdk.pay.model.PurchaseId;
import ru.rustore.sdk.pay.model.SdkTheme;

public final class PaymentExtrasInteractor {
        public final PaymentComponent component;
        public final PurchaseController controller;
        public final PaymentMapper mapper;
        public final PaymentRepository repository;
        public final ProfileStore scheduler;
        public final ThemeProvider themeProvider;

        public PaymentExtrasInteractor(PaymentComponent component, PurchaseController purchaseController, PaymentMapper mapper, PaymentRepository repository, ProfileStore scheduler, ThemeProvider themeProvider) {
            component.getClass();
            purchaseController.getClass();
            mapper.getClass();
            repository.getClass();
            scheduler.getClass();
            themeProvider.getClass();
            this.component = component;
            this.controller = purchaseController;
            this.mapper = mapper;
            this.repository = repository;
            this.scheduler = scheduler;
            this.themeProvider = themeProvider;
        }

    /**
     * Chain order: endpoint lookup on the default scheduler, switch, unwrap, build the request for
     * this purchase and theme, createRequest, holder step, mapToModel into PaymentExtras, then a
     * final step bound to this interactor.
     */
    public final ReferrerMapper loadPaymentExtras(PurchaseId purchaseId) {
        purchaseId.getClass();
        // The theme is read once here and captured into the request, not re-read later.
        SdkTheme theme = this.themeProvider.getTheme();
        PaymentComponent paymentComponent = this.component;
        // Each getClass() fails fast with NullPointerException if a link in the component graph is
        // null.
        paymentComponent.getClass();
        PaymentHolder holder = paymentComponent.paymentHolder;
        holder.getClass();
        ExtrasDataSource dataSource = holder.screen;
        dataSource.getClass();
        EndpointProvider endpointProvider = dataSource.endpointProvider;
        endpointProvider.getClass();
        LocationLookup lookup = new LocationLookup(endpointProvider, 1);
        TaskSubscriber subscriber = new TaskSubscriber(lookup);
        Lazy lazy = SchedulerProvider.lazyDefault;
        TaskScheduler taskScheduler = SchedulerProvider.getDefault();
        // The same default scheduler fills both scheduler positions.
        ReactiveSingle single = Helpers.runOn(taskScheduler, subscriber, taskScheduler);
        SwitchFunction switchFunction = new SwitchFunction(19, endpointProvider);
        ReferrerFlatMapper flatMapped = new ReferrerFlatMapper(single, switchFunction, 1);
        ResponseFunctions unwrap = ResponseFunctions.UNWRAP;
        ReferrerMapper referrerMapper = new ReferrerMapper(flatMapped, unwrap, 1);
        RequestRunner requestRunner = new RequestRunner(dataSource, purchaseId, theme, 6);
        ReferrerFlatMapper flatMapped2 = new ReferrerFlatMapper(referrerMapper, requestRunner, 1);
        // The name and descriptor identify createRequest(RequestType) returning a Single on
        // dataSource.requestFactory.
        PaymentCallbackDispatcher createRequest = new PaymentCallbackDispatcher(1,
                dataSource.requestFactory,
                RequestFactory.class,
                "createRequest",
                "createRequest(Lru/rustore/sdk/pay/internal/network/connection/RequestType;)Lru/rustore/sdk/reactive/single/Single;",
                0,
                3);
        ReferrerFlatMapper flatMapped3 = new ReferrerFlatMapper(flatMapped2, createRequest, 1);
        SwitchFunction switchFunction2 = new SwitchFunction(12, holder);
        ReferrerMapper referrerMapper1 = FlowUtils.map(flatMapped3, switchFunction2);
        // Binds mapToModel on paymentComponent.extrasMapper, turning PaymentExtrasResponseDto into
        // PaymentExtras. BluetoothPlugin is the declared owner.
        FunctionRefInvoker functionReference = new FunctionRefInvoker(
                1,
                paymentComponent.extrasMapper,
                BluetoothPlugin.class,
                "mapToModel",
                "mapToModel(Lru/rustore/sdk/pay/internal/payment/extras/data/PaymentExtrasResponseDto;)Lru/rustore/sdk/pay/internal/payment/extras/domain/PaymentExtras;",
                0,
                2);
        ReferrerMapper mapped = FlowUtils.map(referrerMapper1, functionReference);
        SwitchFunction switchFunction3 = new SwitchFunction(5, this);
        ReferrerMapper result = FlowUtils.map(mapped, switchFunction3);
        return result;
    }
}
