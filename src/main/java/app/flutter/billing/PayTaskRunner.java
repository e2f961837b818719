/*
 * Serves purchase API calls that arrive as Flutter channel messages. The task id fixed at
 * construction picks one of nine branches: fetch one purchase, list purchases by filters, check
 * availability, start a one- or two-step purchase, start a two-step-only purchase, confirm,
 * acknowledge, cancel, or list subscriptions. Each branch reads the static PayClientBase.current,
 * throws RuStorePayClientNotCreated when it is null, and otherwise reaches the purchase
 * interactors through the client's public API. Request-based branches wrap a request object,
 * schedule it on the io scheduler, flat-map it into a network call and map the answer to a model.
 * Results go back to Dart through an ApiResultHandler wrapping the reply, either via
 * PayConverters.handleTask or via two direct task subscriptions.
 */
package app.flutter.billing;

import java.util.List;
import core.FailureResult;
import core.ResultUtils;
import io.flutter.plugin.common.BasicMessageChannel;

import app.reactive.Scheduler;
import app.reactive.Schedulers;
import app.results.AsyncResult;
import app.tasks.DeferredTask;
import app.tasks.FlatMapSingle;
import app.tasks.LambdaTask;
import app.tasks.MapSingle;
import app.tasks.ObserveOnSingle;
import app.tasks.Singles;
import app.tasks.TaskSubscriber;
import converters.PayConverters;
import converters.TaskResultListener;
import host.EventTag;
import host.PaymentSheetHost;

import app.payment.PaySdkType;
import app.payment.PurchaseActionAnswer;
import app.payment.PurchaseActionDataSource;
import app.payment.PurchaseDtoMapper;
import app.payment.PayClientBase;
import app.payment.PurchasesRepository;
import app.payment.AcknowledgeDataSource;
import app.payment.ConfirmEnd;
import app.payment.AcknowledgementStateParser;
import app.payment.PurchaseAnswerParser;
import app.payment.AvailabilityOfSession;
import app.payment.PurchasesDataSource;
import app.payment.SessionOfState;
import app.payment.PurchaseStepMode;
import app.payment.TwoStepOnlyMode;
import app.payment.CreateRequestStep;
import app.payment.SubscriptionsRepository;
import app.payment.StoreSessionState;
import app.payment.PurchaseUseCase;
import app.payment.CancelEnd;
import app.payment.PurchaseAnalytics;
import app.payment.CancelUseCase;
import app.payment.SessionState;
import app.payment.SessionLoadStep;
import app.payment.PurchaseInteractor;
import app.payment.PurchasesRequestFactory;
import app.payment.PurchaseActionRepository;
import app.payment.SubscriptionsUseCase;
import app.payment.PurchaseRequestProvider;
import app.payment.AcknowledgeRepository;
import app.payment.AcknowledgeUseCase;
import app.payment.SessionDataSource;
import app.payment.PurchaseActionRequestFactory;
import app.payment.PayRequestFactory;
import app.payment.ConfirmUseCase;
import app.payment.OneStepMode;
import app.payment.SharedRequests;
import app.payment.TwoStepMode;
import app.payment.SubscriptionsDataSource;
import app.payment.AcknowledgeRequestBuilder;
import app.payment.DeeplinkSchemeCheck;

import ru.rustore.sdk.pay.model.AcknowledgementState;
import ru.rustore.sdk.pay.model.AppUserEmail;
import ru.rustore.sdk.pay.model.AppUserId;
import ru.rustore.sdk.pay.model.DeveloperPayload;
import ru.rustore.sdk.pay.model.OrderId;
import ru.rustore.sdk.pay.model.PreferredPurchaseType;
import ru.rustore.sdk.pay.model.ProductId;
import ru.rustore.sdk.pay.model.ProductPurchaseParams;
import ru.rustore.sdk.pay.model.ProductPurchaseStatus;
import ru.rustore.sdk.pay.model.ProductType;
import ru.rustore.sdk.pay.model.PurchaseId;
import ru.rustore.sdk.pay.model.Quantity;
import ru.rustore.sdk.pay.model.RuStorePaymentException;
import ru.rustore.sdk.pay.model.SdkTheme;
import ru.rustore.sdk.pay.model.SubscriptionPurchaseStatus;
import ru.rustore.sdk.pay.model.Url;

// Handles the channel messages of the purchase API; taskId selects which call is served.
public final class PayTaskRunner implements BasicMessageChannel.MessageHandler {
    /**
     * Only the purchase-start branches (task ids 3 and 4) read this field. They cast it to
     * PaymentSheetHost to get its listener, so for those ids it must be a PaymentSheetHost or the
     * cast throws ClassCastException.
     */
    public final PurchaseApiHolder owner;
    /**
     * Set once at construction and switched on for every incoming message. Values 0 to 7 select a
     * specific call, and any other value, negatives included, falls to the subscriptions branch.
     */
    public final int taskId;

    /**
     * Stores both arguments without checks. A null owner fails only later: task 3 or 4 casts it to
     * null and then throws NullPointerException when reading its listener.
     */
    public PayTaskRunner(PurchaseApiHolder owner, int taskId) {
        this.taskId = taskId;
        this.owner = owner;
    }

    /**
     * Work runs on the calling thread only up to building the async task. A missing client is
     * thrown straight out of this method before any reply is sent. For branches with arguments,
     * obj must be a List in the channel's positional order, and the casts throw ClassCastException
     * on any other shape.
     */
    @Override
    public final void onMessage(Object obj, BasicMessageChannel.Reply taskCallback) throws RuStorePaymentException.RuStorePayClientNotCreated {
        switch (this.taskId) {
        case 0: {
            // The single argument is the purchase id. get(0) throws on an empty list, and the
            // String cast throws if Dart sent a value of another type.
            Object obj2 = ((List) obj).get(0);
            String purchaseId = (String) obj2;
            // Wraps the channel reply so that the task's success or error can be sent back to the
            // Dart side.
            ApiResultHandler apiResultHandler = new ApiResultHandler(taskCallback, 1);
            PayClientBase payClientInstance = PayClientBase.current;
            // The static is read afresh in each branch and on every message, so a client created
            // between messages lets later calls succeed.
            if (payClientInstance == null) {
                throw new RuStorePaymentException.RuStorePayClientNotCreated("To get an instance of the RuStorePayClient, you must first initialize it",
                        null);
            }
            // Resolves the interactor graph through the client's publicApi holder on every call
            // instead of keeping it in a field.
            kg.PayInteractors payClient = ((kg.PayClientFacade) payClientInstance.publicApi.getValue()).interactors();
            PurchaseId purchaseId2 = new PurchaseId(purchaseId);
            PurchaseInteractor payInteractor = payClient.purchases;
            PurchaseUseCase purchaseUseCase = payInteractor.purchaseUseCase;
            PurchasesRepository repository = purchaseUseCase.repository;
            PurchasesDataSource dataSource = repository.dataSource;
            PurchasesRequestFactory requestFactory = dataSource.requests;
            // The request carries only the purchase id. The same class, built with 1 instead of 0,
            // produces the cancel request in task 7.
            PurchaseRequestProvider request = new PurchaseRequestProvider(purchaseId2, 0);
            TaskSubscriber requestSingle = new TaskSubscriber(request);
            Scheduler scheduler = Schedulers.io();
            // The same Schedulers.io() instance fills both scheduler arguments, so the request
            // single is scheduled and observed on one io scheduler.
            ObserveOnSingle scheduledRequest = Singles.subscribeOnObserveOn(scheduler, requestSingle, scheduler);
            CreateRequestStep createRequest = new CreateRequestStep(16, requestFactory.requestFactory);
            // Chain order: the request single is flat-mapped into the network call,
            // PurchaseAnswerParser parses the answer, and the mapper's mapToModel turns the
            // PurchaseDto into a Purchase. AsyncResult.of wraps the whole chain as the task that
            // is replied.
            AsyncResult task = AsyncResult.of(Singles.map(Singles.map(new FlatMapSingle(scheduledRequest, createRequest), new PurchaseAnswerParser(dataSource, 0)),
                    new lg.FunctionRef(1, repository.mapper, PurchaseDtoMapper.class, "mapToModel",
                    "mapToModel(Lru/rustore/sdk/pay/internal/purchase/data/PurchaseDto;)Lru/rustore/sdk/pay/model/Purchase;",
                    0, 3)));
            // handleTask ties the task's outcome to the reply handler. Each handleTask branch
            // passes its own EventTag.
            PayConverters.handleTask(apiResultHandler, new EventTag(2), task);
            return;
        }
        case 1: {
            // Arguments arrive as product type, purchase status and acknowledgement state. Each
            // may be null, and a null value is passed on as a null filter in the request.
            List list = (List) obj;
            ProductTypeDto productTypeDto = (ProductTypeDto) list.get(0);
            PurchaseStatusDto statusDto = (PurchaseStatusDto) list.get(1);
            FlutterAcknowledgementState acknowledgementDto = (FlutterAcknowledgementState) list.get(2);
            ApiResultHandler apiResultHandler2 = new ApiResultHandler(taskCallback, 3);
            PayClientBase payClientInstance = PayClientBase.current;
            if (payClientInstance == null) {
                throw new RuStorePaymentException.RuStorePayClientNotCreated("To get an instance of the RuStorePayClient, you must first initialize it",
                        null);
            }
            kg.PayInteractors payClient = ((kg.PayClientFacade) payClientInstance.publicApi.getValue()).interactors();
            ProductType productType;
            // Maps the Flutter enum one to one onto the SDK's ProductType. A null input, or a
            // constant not listed here, gives null.
            if (productTypeDto != null) {
                switch (productTypeDto) {
                    case NON_CONSUMABLE_PRODUCT:
                        productType = ProductType.NON_CONSUMABLE_PRODUCT;
                        break;
                    case CONSUMABLE_PRODUCT:
                        productType = ProductType.CONSUMABLE_PRODUCT;
                        break;
                    case SUBSCRIPTION:
                        productType = ProductType.SUBSCRIPTION;
                        break;
                    default:
                        productType = null;
                        break;
                }
            } else {
                productType = null;
            }
            // Product and subscription statuses share one filter value
            Enum purchaseStatus;
            // ACTIVE, PAUSED, TERMINATED and CLOSED become SubscriptionPurchaseStatus values, and
            // every other listed status becomes a ProductPurchaseStatus. For example, PAID yields
            // ProductPurchaseStatus.PAID, while PAUSED yields SubscriptionPurchaseStatus.PAUSED.
            if (statusDto != null) {
                switch (statusDto) {
                    case INVOICE_CREATED:
                        purchaseStatus = ProductPurchaseStatus.INVOICE_CREATED;
                        break;
                    case CANCELLED:
                        purchaseStatus = ProductPurchaseStatus.CANCELLED;
                        break;
                    case PROCESSING:
                        purchaseStatus = ProductPurchaseStatus.PROCESSING;
                        break;
                    case REJECTED:
                        purchaseStatus = ProductPurchaseStatus.REJECTED;
                        break;
                    case CONFIRMED:
                        purchaseStatus = ProductPurchaseStatus.CONFIRMED;
                        break;
                    case REFUNDED:
                        purchaseStatus = ProductPurchaseStatus.REFUNDED;
                        break;
                    case REFUNDING:
                        purchaseStatus = ProductPurchaseStatus.REFUNDING;
                        break;
                    case EXECUTING:
                        purchaseStatus = ProductPurchaseStatus.EXECUTING;
                        break;
                    case EXPIRED:
                        purchaseStatus = ProductPurchaseStatus.EXPIRED;
                        break;
                    case PAID:
                        purchaseStatus = ProductPurchaseStatus.PAID;
                        break;
                    case REVERSED:
                        purchaseStatus = ProductPurchaseStatus.REVERSED;
                        break;
                    case ACTIVE:
                        purchaseStatus = SubscriptionPurchaseStatus.ACTIVE;
                        break;
                    case PAUSED:
                        purchaseStatus = SubscriptionPurchaseStatus.PAUSED;
                        break;
                    case TERMINATED:
                        purchaseStatus = SubscriptionPurchaseStatus.TERMINATED;
                        break;
                    case CLOSED:
                        purchaseStatus = SubscriptionPurchaseStatus.CLOSED;
                        break;
                    default:
                        purchaseStatus = null;
                        break;
                }
            } else {
                purchaseStatus = null;
            }
            // The converter is called only for non-null input, and a null acknowledgement stays
            // null here. Task 6 instead turns a null result into UNKNOWN.
            AcknowledgementState acknowledgementState = acknowledgementDto != null ? PayConverters.toAcknowledgementState(acknowledgementDto) : null;
            // Takes purchasesRepository straight from the interactor, whereas task 0 reaches its
            // repository through purchaseUseCase.
            PurchasesRepository repository = payClient.purchases.purchasesRepository;
            PurchasesDataSource dataSource = repository.dataSource;
            PurchasesRequestFactory requestFactory = dataSource.requests;
            // Packs the three filter values, any of which may be null, into one request object.
            DeferredTask request = new DeferredTask(productType, purchaseStatus, acknowledgementState, 4);
            TaskSubscriber requestSingle = new TaskSubscriber(request);
            Scheduler scheduler = Schedulers.io();
            ObserveOnSingle scheduledRequest = Singles.subscribeOnObserveOn(scheduler, requestSingle, scheduler);
            // Same createRequest step as in the confirm, acknowledge, cancel and subscriptions
            // branches, built through a reference to PayRequestFactory.createRequest.
            CreateRequestStep createRequest = new CreateRequestStep(1, requestFactory.requestFactory, PayRequestFactory.class, "createRequest",
                    "createRequest(Lru/rustore/sdk/pay/internal/network/connection/RequestType;)Lru/rustore/sdk/reactive/single/Single;",
                    0, 20);
            // Same flatten-and-parse chain as task 0, but the parser is built with 1 instead of 0.
            // The last step is a callback on the repository rather than mapToModel.
            AsyncResult task = AsyncResult.of(Singles.map(Singles.map(new FlatMapSingle(scheduledRequest, createRequest), new PurchaseAnswerParser(dataSource, 1)), new ag.CallbackStep(15, repository)));
            PayConverters.handleTask(apiResultHandler2, new EventTag(0), task);
            return;
        }
        case 2: {
            // Takes no arguments, and obj is never read in this branch.
            ApiResultHandler apiResultHandler3 = new ApiResultHandler(taskCallback, 9);
            PayClientBase payClientInstance = PayClientBase.current;
            if (payClientInstance == null) {
                throw new RuStorePaymentException.RuStorePayClientNotCreated("To get an instance of the RuStorePayClient, you must first initialize it",
                        null);
            }
            SessionDataSource dataSource = ((kg.PayClientFacade) payClientInstance.publicApi.getValue()).interactors().purchases.availabilityUseCase.dataSource;
            // Loads the session through the data source, maps it to a session state and then to
            // availability. No io scheduler is applied in this branch, unlike the request-based
            // ones.
            MapSingle request = Singles.map(dataSource.run(new SessionLoadStep(dataSource, 0)), SessionOfState.INSTANCE);
            AvailabilityOfSession mapper = AvailabilityOfSession.INSTANCE;
            AsyncResult task = AsyncResult.of(new MapSingle(request, mapper));
            PayConverters.handleTask(apiResultHandler3, new EventTag(3), task);
            return;
        }
        case 3: {
            // Eight positional arguments: product id, order id, quantity, developer payload, app
            // user id, app user email, purchase type and theme.
            List list2 = (List) obj;
            String productIdValue = (String) list2.get(0);
            String orderIdValue = (String) list2.get(1);
            // Dart integers reach Java as Integer or Long, so the value is read through Number.
            // For example, 3 becomes 3L, and null stays null.
            Long quantityValue = list2.get(2) != null ? Long.valueOf(((Number) list2.get(2)).longValue()) : null;
            String payloadValue = (String) list2.get(3);
            String appUserIdValue = (String) list2.get(4);
            String appUserEmailValue = (String) list2.get(5);
            PurchaseTypeDto purchaseTypeDto = (PurchaseTypeDto) list2.get(6);
            FlutterSdkTheme themeDto = (FlutterSdkTheme) list2.get(7);
            ApiResultHandler apiResultHandler4 = new ApiResultHandler(taskCallback, 2);
            // The cast happens before the client check, so an owner of another type fails here
            // first.
            PaymentSheetHost paymentSheetHost = (PaymentSheetHost) this.owner;
            SdkTheme theme = PayConverters.toSdkTheme(themeDto);
            // Writes the theme into shared static state before the client check. It therefore
            // changes even when this call then throws for a missing client, and each later start
            // call overwrites it.
            PaymentSheetHost.currentTheme.set(theme);
            PayClientBase payClientInstance = PayClientBase.current;
            if (payClientInstance == null) {
                throw new RuStorePaymentException.RuStorePayClientNotCreated("To get an instance of the RuStorePayClient, you must first initialize it",
                        null);
            }
            kg.PayInteractors payClient = ((kg.PayClientFacade) payClientInstance.publicApi.getValue()).interactors();
            // Optional values are wrapped only when non-null. The quantity is narrowed from long
            // to int with a plain cast, so 2L becomes Quantity(2).
            ProductPurchaseParams productPurchaseParams = new ProductPurchaseParams(new ProductId(productIdValue), quantityValue != null ? new Quantity((int) quantityValue.longValue()) : null, orderIdValue != null ? new OrderId(orderIdValue) : null, payloadValue != null ? new DeveloperPayload(payloadValue) : null, appUserIdValue != null ? new AppUserId(appUserIdValue) : null, appUserEmailValue != null ? new AppUserEmail(appUserEmailValue) : null);
            PreferredPurchaseType preferredType;
            // A missing purchase type falls back to ONE_STEP.
            if (purchaseTypeDto == null) {
                preferredType = PreferredPurchaseType.ONE_STEP;
            } else {
                switch (purchaseTypeDto) {
                    case ONE_STEP:
                        preferredType = PreferredPurchaseType.ONE_STEP;
                        break;
                    case TWO_STEP:
                        preferredType = PreferredPurchaseType.TWO_STEP;
                        break;
                    default:
                        throw new kotlin.NoWhenBranchMatchedException();
                }
            }
            // Converted a second time from the same input for the purchase call itself, separately
            // from the copy stored in currentTheme.
            SdkTheme sheetTheme = PayConverters.toSdkTheme(themeDto);
            kb.PurchaseEventListener listener = paymentSheetHost.listener;
            // Wraps the host's listener in an adapter and forwarder. When the host has no
            // listener, null is passed to startPurchase instead.
            c5.PurchaseEventForwarder listenerWrapper = listener != null ? new c5.PurchaseEventForwarder(new ListenerAdapter(listener)) : null;
            PurchaseInteractor payInteractor = payClient.purchases;
            // The back URL is read and validated on every start call rather than cached.
            Url deeplinkUrl = payInteractor.backUrl.backUrl();
            String deeplink = deeplinkUrl.getValue();
            int schemeEnd = kotlin.text.StringsKt.indexOf(deeplink, "://", 0, false);
            String scheme = schemeEnd != -1 ? deeplink.substring(0, schemeEnd) : "";
            AsyncResult task;
            // When the scheme is rejected, no purchase starts. A fresh task is failed instead, so
            // the reply still flows through the same subscriptions below.
            if (!DeeplinkSchemeCheck.INSTANCE.isValid(scheme)) {
                task = new AsyncResult();
                RuStorePaymentException.RuStorePaymentCommonException error = new RuStorePaymentException.RuStorePaymentCommonException("Invalid deeplink scheme. Scheme must contain only ASCII letters, digits, '+', '-', '.' and start with a letter",
                        null);
                // Fail the task with the scheme error unless it already has a result
                task.setError(error);
            } else {
                PurchaseStepMode purchaseFlow;
                // The flow object is picked from the already-defaulted type, so a null input ends
                // up on the OneStepMode.INSTANCE flow.
                switch (preferredType) {
                    case ONE_STEP:
                        purchaseFlow = OneStepMode.INSTANCE;
                        break;
                    case TWO_STEP:
                        purchaseFlow = TwoStepMode.INSTANCE;
                        break;
                    default:
                        throw new kotlin.NoWhenBranchMatchedException();
                }
                // startPurchase receives the params, the chosen flow, the theme and the optional
                // event forwarder. It returns the task whose outcome is replied.
                task = payInteractor.startPurchase(productPurchaseParams, purchaseFlow, sheetTheme, listenerWrapper);
            }
            // Two separate subscriptions, each passing one TaskResultListener and null in the
            // other slot, both bound to the same reply handler. This branch does not use
            // handleTask.
            task.subscribe(new TaskResultListener(apiResultHandler4, 2), null);
            task.subscribe(null, new TaskResultListener(apiResultHandler4, 3));
            return;
        }
        case 4: {
            // Same argument layout as task 3 minus the purchase type, so the theme sits at index 6
            // instead of 7.
            List list3 = (List) obj;
            String productIdValue = (String) list3.get(0);
            String orderIdValue = (String) list3.get(1);
            Long quantityValue = list3.get(2) != null ? Long.valueOf(((Number) list3.get(2)).longValue()) : null;
            String payloadValue = (String) list3.get(3);
            String appUserIdValue = (String) list3.get(4);
            String appUserEmailValue = (String) list3.get(5);
            FlutterSdkTheme themeDto = (FlutterSdkTheme) list3.get(6);
            ApiResultHandler apiResultHandler5 = new ApiResultHandler(taskCallback, 6);
            PaymentSheetHost paymentSheetHost = (PaymentSheetHost) this.owner;
            // Stores the theme in the shared static before the client check, as task 3 does.
            PaymentSheetHost.currentTheme.set(PayConverters.toSdkTheme(themeDto));
            PayClientBase payClientInstance = PayClientBase.current;
            if (payClientInstance == null) {
                throw new RuStorePaymentException.RuStorePayClientNotCreated("To get an instance of the RuStorePayClient, you must first initialize it",
                        null);
            }
            kg.PayInteractors payClient = ((kg.PayClientFacade) payClientInstance.publicApi.getValue()).interactors();
            // Built exactly as in task 3: optional values are wrapped only when present, and the
            // quantity is narrowed to int.
            ProductPurchaseParams productPurchaseParams2 = new ProductPurchaseParams(new ProductId(productIdValue), quantityValue != null ? new Quantity((int) quantityValue.longValue()) : null, orderIdValue != null ? new OrderId(orderIdValue) : null, payloadValue != null ? new DeveloperPayload(payloadValue) : null, appUserIdValue != null ? new AppUserId(appUserIdValue) : null, appUserEmailValue != null ? new AppUserEmail(appUserEmailValue) : null);
            SdkTheme sheetTheme = PayConverters.toSdkTheme(themeDto);
            kb.PurchaseEventListener listener2 = paymentSheetHost.listener;
            c5.PurchaseEventForwarder listenerWrapper = listener2 != null ? new c5.PurchaseEventForwarder(new ListenerAdapter(listener2)) : null;
            PurchaseInteractor payInteractor = payClient.purchases;
            Url deeplinkUrl = payInteractor.backUrl.backUrl();
            String deeplink = deeplinkUrl.getValue();
            int schemeEnd = kotlin.text.StringsKt.indexOf(deeplink, "://", 0, false);
            // Same scheme extraction as task 3: the text before the first "://", or an empty
            // string when it is absent.
            String scheme = schemeEnd != -1 ? deeplink.substring(0, schemeEnd) : "";
            AsyncResult task;
            if (!DeeplinkSchemeCheck.INSTANCE.isValid(scheme)) {
                task = new AsyncResult();
                RuStorePaymentException.RuStorePaymentCommonException error = new RuStorePaymentException.RuStorePaymentCommonException("Invalid deeplink scheme. Scheme must contain only ASCII letters, digits, '+', '-', '.' and start with a letter",
                        null);
                // Fail the task with the scheme error unless it already has a result
                task.setError(error);
            } else {
                // This call has no purchase-type argument and always uses the TwoStepOnlyMode.INSTANCE flow. The
                // deeplink scheme is checked exactly as in the one-step/two-step call.
                task = payInteractor.startPurchase(productPurchaseParams2, TwoStepOnlyMode.INSTANCE, sheetTheme, listenerWrapper);
            }
            // Replies through the same pair of subscriptions as task 3.
            task.subscribe(new TaskResultListener(apiResultHandler5, 2), null);
            task.subscribe(null, new TaskResultListener(apiResultHandler5, 3));
            return;
        }
        case 5: {
            // Arguments: the purchase id, then an optional developer payload.
            List list4 = (List) obj;
            String purchaseIdValue = (String) list4.get(0);
            String payloadValue = (String) list4.get(1);
            ApiResultHandler apiResultHandler6 = new ApiResultHandler(taskCallback, 4);
            PayClientBase payClientInstance = PayClientBase.current;
            if (payClientInstance == null) {
                throw new RuStorePaymentException.RuStorePayClientNotCreated("To get an instance of the RuStorePayClient, you must first initialize it",
                        null);
            }
            kg.PayInteractors payClient = ((kg.PayClientFacade) payClientInstance.publicApi.getValue()).interactors();
            PurchaseId purchaseId3 = new PurchaseId(purchaseIdValue);
            // A null payload is passed on as null rather than wrapped.
            DeveloperPayload developerPayload = payloadValue != null ? new DeveloperPayload(payloadValue) : null;
            // Holds the three SDK identity entries that start the common analytics parameters.
            kotlin.Pair[] sdkParams = new kotlin.Pair[3];
            PurchaseInteractor payInteractor = payClient.purchases;
            PurchaseAnalytics analytics = payInteractor.analytics;
            // commonParams gathers the fields shared by purchase events, and eventParams adds the
            // purchase id on top of them.
            kotlin.collections.builders.MapBuilder eventParams = new kotlin.collections.builders.MapBuilder();
            kotlin.collections.builders.MapBuilder commonParams = new kotlin.collections.builders.MapBuilder();
            PaySdkType sdkInfo = analytics.sdkInfo.provider.sdkType();
            sdkParams[0] = new kotlin.Pair("sdkName", "ru.rustore.sdk:pay");
            String sdkType = sdkInfo.value;
            sdkParams[1] = new kotlin.Pair("sdkType", sdkType);
            sdkParams[2] = new kotlin.Pair("sdkVersion", "11.1.0");
            commonParams.putAll(kotlin.collections.MapsKt.mapOf(sdkParams));
            // The sandbox state is sent as the string "1" when enabled and "0" otherwise.
            boolean sandbox = analytics.sandbox.sandbox().enabled;
            String sandboxFlag;
            if (sandbox) {
                sandboxFlag = "1";
            } else {
                if (sandbox) {
                    throw new kotlin.NoWhenBranchMatchedException();
                }
                sandboxFlag = "0";
            }
            commonParams.put("sandbox", sandboxFlag);
            // The flag is "true" whenever the value read here is not an StoreSessionState.
            commonParams.put("without_rustore", String.valueOf(!((SessionState) analytics.sessionHolder.sessions.cache.current.get() instanceof StoreSessionState)));
            // The app's package name from the analytics context is added to the common fields.
            String packageName = analytics.context.getPackageName();
            commonParams.put("package_name", packageName);
            eventParams.putAll(commonParams.build());
            eventParams.put("purchaseId", purchaseId3.getValue());
            java.util.Map builtParams = eventParams.build();
            // The confirm event is tracked synchronously before the network chain is built, so it
            // is recorded whether or not the confirmation request later succeeds.
            analytics.tracker.track("paySheet.purchaseProduct.confirmed", builtParams);
            ConfirmUseCase confirmUseCase = payInteractor.confirmUseCase;
            PurchaseActionRepository repository = confirmUseCase.repository;
            PurchaseActionDataSource dataSource = repository.dataSource;
            PurchaseActionRequestFactory requestFactory = dataSource.requests;
            // Builds the confirm request from the payload, possibly null, and the purchase id.
            LambdaTask request = new LambdaTask(17, developerPayload, purchaseId3);
            TaskSubscriber requestSingle = new TaskSubscriber(request);
            Scheduler scheduler = Schedulers.io();
            ObserveOnSingle scheduledRequest = Singles.subscribeOnObserveOn(scheduler, requestSingle, scheduler);
            CreateRequestStep createRequest = new CreateRequestStep(1, requestFactory.requestFactory, PayRequestFactory.class, "createRequest",
                    "createRequest(Lru/rustore/sdk/pay/internal/network/connection/RequestType;)Lru/rustore/sdk/reactive/single/Single;",
                    0, 1);
            // Chain: the network call, then PurchaseActionAnswer parsing, then the CONFIRMATION
            // answer end, and finally ConfirmEnd, which receives the purchase id and the use case.
            AsyncResult task = AsyncResult.of(Singles.map(Singles.map(Singles.map(new FlatMapSingle(scheduledRequest, createRequest), new PurchaseActionAnswer(dataSource, 1)), lg.AnswerEnds.CONFIRMATION),
                    new ConfirmEnd(purchaseId3, confirmUseCase)));
            // Replies through paired subscriptions rather than handleTask, like the purchase-start
            // branches.
            task.subscribe(new TaskResultListener(apiResultHandler6, 0), null);
            task.subscribe(null, new TaskResultListener(apiResultHandler6, 1));
            return;
        }
        case 6: {
            List list5 = (List) obj;
            // Arguments: the purchase id, the acknowledgement state, then an optional developer
            // payload.
            String purchaseIdValue = (String) list5.get(0);
            FlutterAcknowledgementState acknowledgementDto = (FlutterAcknowledgementState) list5.get(1);
            String payloadValue = (String) list5.get(2);
            ApiResultHandler apiResultHandler7 = new ApiResultHandler(taskCallback, 8);
            PayClientBase payClientInstance = PayClientBase.current;
            if (payClientInstance == null) {
                throw new RuStorePaymentException.RuStorePayClientNotCreated("To get an instance of the RuStorePayClient, you must first initialize it",
                        null);
            }
            kg.PayInteractors payClient = ((kg.PayClientFacade) payClientInstance.publicApi.getValue()).interactors();
            PurchaseId purchaseId4 = new PurchaseId(purchaseIdValue);
            AcknowledgementState acknowledgementState2 = PayConverters.toAcknowledgementState(acknowledgementDto);
            // A null conversion result becomes AcknowledgementState.UNKNOWN, so the request is
            // always built with a non-null state.
            AcknowledgementState acknowledgementState3 = acknowledgementState2 == null ? AcknowledgementState.UNKNOWN : acknowledgementState2;
            DeveloperPayload developerPayload2 = payloadValue != null ? new DeveloperPayload(payloadValue) : null;
            PurchaseInteractor payInteractor = payClient.purchases;
            AcknowledgeUseCase acknowledgeUseCase = payInteractor.acknowledgeUseCase;
            AcknowledgeRepository repository = acknowledgeUseCase.repository;
            AcknowledgeDataSource dataSource = repository.dataSource;
            // Unlike the other request objects, this builder also receives the data source
            // alongside the values.
            AcknowledgeRequestBuilder request = new AcknowledgeRequestBuilder(purchaseId4, dataSource, acknowledgementState3, developerPayload2, 0);
            TaskSubscriber requestSingle = new TaskSubscriber(request);
            Scheduler scheduler = Schedulers.io();
            ObserveOnSingle scheduledRequest = Singles.subscribeOnObserveOn(scheduler, requestSingle, scheduler);
            lg.FunctionRef createRequest = new lg.FunctionRef(1, dataSource.requestFactory, PayRequestFactory.class, "createRequest",
                    "createRequest(Lru/rustore/sdk/pay/internal/network/connection/RequestType;)Lru/rustore/sdk/reactive/single/Single;",
                    0, 8);
            // The network answer first passes a callback on the repository. The parser's
            // mapToModel then maps that String to an AcknowledgementState, which is what the reply
            // carries.
            AsyncResult task = AsyncResult.of(Singles.map(Singles.map(new FlatMapSingle(scheduledRequest, createRequest), new ag.CallbackStep(14, repository)),
                    new lg.FunctionRef(1, acknowledgeUseCase.parser, AcknowledgementStateParser.class, "mapToModel",
                    "mapToModel(Ljava/lang/String;)Lru/rustore/sdk/pay/model/AcknowledgementState;", 0, 0)));
            PayConverters.handleTask(apiResultHandler7, new EventTag(5), task);
            return;
        }
        case 7: {
            // The single argument is the id of the purchase to cancel.
            String purchaseIdValue = (String) ((List) obj).get(0);
            ApiResultHandler apiResultHandler8 = new ApiResultHandler(taskCallback, 5);
            PayClientBase payClientInstance = PayClientBase.current;
            if (payClientInstance == null) {
                throw new RuStorePaymentException.RuStorePayClientNotCreated("To get an instance of the RuStorePayClient, you must first initialize it",
                        null);
            }
            kotlin.Pair[] sdkParams = new kotlin.Pair[3];
            // Resolves the interactors only after the client check has passed, as the other
            // branches do.
            kg.PayInteractors payClient = ((kg.PayClientFacade) payClientInstance.publicApi.getValue()).interactors();
            PurchaseId purchaseId5 = new PurchaseId(purchaseIdValue);
            PurchaseInteractor payInteractor = payClient.purchases;
            PurchaseAnalytics analytics = payInteractor.analytics;
            kotlin.collections.builders.MapBuilder eventParams = new kotlin.collections.builders.MapBuilder();
            kotlin.collections.builders.MapBuilder commonParams = new kotlin.collections.builders.MapBuilder();
            PaySdkType sdkInfo = analytics.sdkInfo.provider.sdkType();
            sdkParams[0] = new kotlin.Pair("sdkName", "ru.rustore.sdk:pay");
            String sdkType = sdkInfo.value;
            sdkParams[1] = new kotlin.Pair("sdkType", sdkType);
            sdkParams[2] = new kotlin.Pair("sdkVersion", "11.1.0");
            commonParams.putAll(kotlin.collections.MapsKt.mapOf(sdkParams));
            // Encoded as "1" or "0", as in the confirm branch.
            boolean sandbox = analytics.sandbox.sandbox().enabled;
            String sandboxFlag;
            if (sandbox) {
                sandboxFlag = "1";
            } else {
                if (sandbox) {
                    throw new kotlin.NoWhenBranchMatchedException();
                }
                sandboxFlag = "0";
            }
            commonParams.put("sandbox", sandboxFlag);
            // Uses the same without_rustore computation as the confirm branch: the negated
            // instanceof test on the cached session state, stored as a string.
            commonParams.put("without_rustore", String.valueOf(!((SessionState) analytics.sessionHolder.sessions.cache.current.get() instanceof StoreSessionState)));
            String packageName = analytics.context.getPackageName();
            commonParams.put("package_name", packageName);
            eventParams.putAll(commonParams.build());
            eventParams.put("purchaseId", purchaseId5.getValue());
            java.util.Map builtParams = eventParams.build();
            // Tracked before the cancel request is built, mirroring the confirm branch; only the
            // event name differs.
            analytics.tracker.track("paySheet.purchaseProduct.cancelled", builtParams);
            CancelUseCase cancelUseCase = payInteractor.cancelUseCase;
            PurchaseActionRepository repository = cancelUseCase.repository;
            PurchaseActionDataSource dataSource = repository.dataSource;
            PurchaseActionRequestFactory requestFactory = dataSource.requests;
            // Same request class as the single-purchase fetch in task 0, built with 1 instead of
            // 0.
            PurchaseRequestProvider request = new PurchaseRequestProvider(purchaseId5, 1);
            TaskSubscriber requestSingle = new TaskSubscriber(request);
            Scheduler scheduler = Schedulers.io();
            ObserveOnSingle scheduledRequest = Singles.subscribeOnObserveOn(scheduler, requestSingle, scheduler);
            lg.FunctionRef createRequest = new lg.FunctionRef(1, requestFactory.requestFactory, PayRequestFactory.class, "createRequest",
                    "createRequest(Lru/rustore/sdk/pay/internal/network/connection/RequestType;)Lru/rustore/sdk/reactive/single/Single;",
                    0, 27);
            // Mirrors the confirm chain, using PurchaseActionAnswer built with 0, the CANCELLATION
            // answer end and CancelEnd.
            AsyncResult task = AsyncResult.of(Singles.map(Singles.map(Singles.map(new FlatMapSingle(scheduledRequest, createRequest), new PurchaseActionAnswer(dataSource, 0)), lg.AnswerEnds.CANCELLATION),
                    new CancelEnd(purchaseId5, cancelUseCase)));
            // Replies through the paired subscriptions, as in the confirm branch.
            task.subscribe(new TaskResultListener(apiResultHandler8, 0), null);
            task.subscribe(null, new TaskResultListener(apiResultHandler8, 1));
            return;
        }
        default: {
            // Reached for any taskId outside 0 to 7.
            ApiResultHandler apiResultHandler9 = new ApiResultHandler(taskCallback, 7);
            PayClientBase payClientInstance = PayClientBase.current;
            if (payClientInstance == null) {
                throw new RuStorePaymentException.RuStorePayClientNotCreated("To get an instance of the RuStorePayClient, you must first initialize it",
                        null);
            }
            // Walks from the client to the subscriptions use case, its repository and then its
            // data source.
            SubscriptionsUseCase useCase = ((kg.PayClientFacade) payClientInstance.publicApi.getValue()).interactors().purchases.subscriptionsUseCase;
            SubscriptionsRepository repository = useCase.repository;
            SubscriptionsDataSource dataSource = repository.dataSource;
            // The default branch ignores obj and always sends the same shared SharedRequests.subscriptions request.
            SharedRequests request = SharedRequests.subscriptions;
            TaskSubscriber requestSingle = new TaskSubscriber(request);
            Scheduler scheduler = Schedulers.io();
            // Scheduled on the io scheduler in the same way as the other request-based branches.
            ObserveOnSingle scheduledRequest = Singles.subscribeOnObserveOn(scheduler, requestSingle, scheduler);
            lg.FunctionRef createRequest = new lg.FunctionRef(1, dataSource.requestFactory, PayRequestFactory.class, "createRequest",
                    "createRequest(Lru/rustore/sdk/pay/internal/network/connection/RequestType;)Lru/rustore/sdk/reactive/single/Single;",
                    0, 10);
            // After the network call, the answer passes a callback on the repository and then one
            // on the use case before handleTask replies.
            AsyncResult task = AsyncResult.of(Singles.map(Singles.map(new FlatMapSingle(scheduledRequest, createRequest), new ag.CallbackStep(11, repository)), new ag.CallbackStep(27, useCase)));
            PayConverters.handleTask(apiResultHandler9, new EventTag(4), task);
            return;
        }
        }
    }

}
