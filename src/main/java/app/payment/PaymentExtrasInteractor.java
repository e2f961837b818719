/*
 * Assembles the chain that loads payment extras for one purchase and returns its outermost stage.
 * Each stage wraps the one before it. The stages are an endpoint lookup on the default scheduler,
 * a SwitchFunction step on the endpoint provider, response unwrapping, request building from the
 * purchase id and theme, and sending through the request factory. They are followed by a
 * SwitchFunction step on the payment holder, mapping the response DTO to a PaymentExtras model and
 * a final SwitchFunction step given this interactor. The constructor rejects any null dependency
 * with NullPointerException.
 */
package app.payment;

import app.install.RequestRunner;
import app.tasks.TaskSubscriber;

import app.reactive.Scheduler;
import app.reactive.Schedulers;

import ru.rustore.sdk.pay.model.PurchaseId;
import ru.rustore.sdk.pay.model.SdkTheme;
import app.tasks.Singles;
import app.tasks.MapSingle;
import app.tasks.FlatMapSingle;
import app.tasks.ObserveOnSingle;
import app.tasks.Single;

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

    public final MapSingle loadPaymentExtras(PurchaseId purchaseId) {
        purchaseId.getClass();
        // The theme is read here, once per call, and the value goes to the request-building stage
        // below.
        SdkTheme theme = this.themeProvider.getTheme();
        PaymentComponent paymentComponent = this.component;
        // Each getClass() on this path throws NullPointerException if a link from component to
        // endpoint provider is null, before any stage is built.
        paymentComponent.getClass();
        PaymentHolder holder = paymentComponent.paymentHolder;
        holder.getClass();
        ExtrasDataSource dataSource = holder.screen;
        dataSource.getClass();
        EndpointProvider endpointProvider = dataSource.endpointProvider;
        endpointProvider.getClass();
        LocationLookup lookup = new LocationLookup(endpointProvider, 1);
        TaskSubscriber subscriber = new TaskSubscriber(lookup);
        Scheduler taskScheduler = Schedulers.defaultScheduler();
        // The same scheduler is passed for both subscription and observation.
        ObserveOnSingle single = Singles.subscribeOnObserveOn(taskScheduler, subscriber, taskScheduler);
        SwitchFunction switchFunction = new SwitchFunction(19, endpointProvider);
        FlatMapSingle flatMapped = new FlatMapSingle(single, switchFunction);
        ResponseFunctions unwrap = ResponseFunctions.UNWRAP;
        MapSingle referrerMapper = new MapSingle(flatMapped, unwrap);
        RequestRunner requestRunner = new RequestRunner(dataSource, purchaseId, theme, 6);
        FlatMapSingle flatMapped2 = new FlatMapSingle(referrerMapper, requestRunner);
        // Adapts requestFactory.createRequest, which by its descriptor takes a RequestType and
        // returns a Single, into the next flat-map stage.
        PaymentActionDispatcher createRequest = new PaymentActionDispatcher(1,
                dataSource.requestFactory,
                RequestFactory.class,
                "createRequest",
                "createRequest(Lru/rustore/sdk/pay/internal/network/connection/RequestType;)Lru/rustore/sdk/reactive/single/Single;",
                0,
                3);
        FlatMapSingle flatMapped3 = new FlatMapSingle(flatMapped2, createRequest);
        SwitchFunction switchFunction2 = new SwitchFunction(12, holder);
        MapSingle referrerMapper1 = Singles.map(flatMapped3, switchFunction2);
        // Adapts the extras mapper's mapToModel, which by its descriptor turns a
        // PaymentExtrasResponseDto into a PaymentExtras, into a map stage.
        FunctionRefInvoker functionReference = new FunctionRefInvoker(
                1,
                paymentComponent.extrasMapper,
                BluetoothPlugin.class,
                "mapToModel",
                "mapToModel(Lru/rustore/sdk/pay/internal/payment/extras/data/PaymentExtrasResponseDto;)Lru/rustore/sdk/pay/internal/payment/extras/domain/PaymentExtras;",
                0,
                2);
        MapSingle mapped = Singles.map(referrerMapper1, functionReference);
        SwitchFunction switchFunction3 = new SwitchFunction(5, this);
        MapSingle result = Singles.map(mapped, switchFunction3);
        return result;
    }
}
