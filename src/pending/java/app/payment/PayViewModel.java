/*
 * ViewModel that needs a created payment client. It reads the component bundle from the
 * ServiceLocator singleton and null-checks each component. It then builds a TaskQueue of kind 4
 * over an EventSource seeded with PaymentEventType.DEFAULT. When cleared, it reads the bundle
 * again through its stored locator and dispatches DEFAULT through a new EventProcessor of kind 2.
 */
package app.payment;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Iterator;

import app.queue.TaskQueue;
import app.rx.Releasable;
import app.subjects.EventProcessor;
import app.subjects.EventSource;

import ru.rustore.sdk.pay.model.RuStorePaymentException;

public final class PayViewModel extends ViewModel {
    public final ServiceLocator client;
    public final TaskQueue interactor;

    public PayViewModel() throws RuStorePaymentException.RuStorePayClientNotCreated {
        ServiceLocator obj = ServiceLocator.instance;
        // If the client has not been initialized first, the constructor throws
        // RuStorePayClientNotCreated and no view model is created.
        if (obj == null) {
            throw new RuStorePaymentException.RuStorePayClientNotCreated("To get an instance of the RuStorePayClient, you must first initialize it", null);
        }
        this.client = obj;
        // The bundle is read through the locator's lazy holder each time a view model is built.
        ComponentBundle componentBundle = (ComponentBundle) obj.lazyComponentBundle.getValue();
        SettingsStore settings = componentBundle.settings;
        PaymentMapper options = componentBundle.paymentMapper;
        PaymentState state = componentBundle.paymentState;
        ResponseHolder holder = componentBundle.responseHolder;
        SessionState sessionState = componentBundle.sessionState;
        NetworkRequester api = componentBundle.requester;
        ConfigStore configStore = componentBundle.configStore;
        ThemeProvider themeProvider = componentBundle.themeProvider;
        ReceiptStore receiptStore = componentBundle.receiptStore;
        PaymentRepository repository = componentBundle.repository;
        ErrorMapper resultHolder = componentBundle.errorMapper;

        // Each getClass is a null check, so a bundle that lacks any of these components fails here
        // with NullPointerException.
        settings.getClass();
        options.getClass();
        state.getClass();
        holder.getClass();
        sessionState.getClass();
        api.getClass();
        configStore.getClass();
        themeProvider.getClass();
        receiptStore.getClass();
        repository.getClass();
        resultHolder.getClass();

        ArrayList listeners = new ArrayList();
        EventSource publisher = new EventSource(PaymentEventType.DEFAULT);
        // The queue is stored as interactor and, along with the locator, is the only state this
        // view model keeps.
        TaskQueue interactor = new TaskQueue(4, publisher);

        this.interactor = interactor;
    }

    @Override
    public final void onCleared() {
        // Clearing reads the bundle from the locator kept in client, so it does not depend on the
        // static instance at that time.
        ComponentBundle componentBundle = (ComponentBundle) this.client.lazyComponentBundle.getValue();
        SettingsStore settings = componentBundle.settings;
        PaymentMapper options = componentBundle.paymentMapper;
        PaymentState state = componentBundle.paymentState;
        ResponseHolder holder = componentBundle.responseHolder;
        SessionState sessionState = componentBundle.sessionState;
        NetworkRequester api = componentBundle.requester;
        ConfigStore configStore = componentBundle.configStore;
        ThemeProvider themeProvider = componentBundle.themeProvider;
        ReceiptStore receiptStore = componentBundle.receiptStore;
        PaymentRepository repository = componentBundle.repository;
        ErrorMapper resultHolder = componentBundle.errorMapper;

        // These are the same null checks as at construction; a component missing by now throws
        // before the event is dispatched.
        settings.getClass();
        options.getClass();
        state.getClass();
        holder.getClass();
        sessionState.getClass();
        api.getClass();
        configStore.getClass();
        themeProvider.getClass();
        receiptStore.getClass();
        repository.getClass();
        resultHolder.getClass();

        ArrayList releasables = new ArrayList();
        PaymentEventType paymentEvent = PaymentEventType.DEFAULT;

        EventProcessor eventProcessor = new EventProcessor(2);
        // DEFAULT is dispatched once for each clearing, through a new processor.
        eventProcessor.dispatch(paymentEvent);

        for (Iterator it = releasables.iterator(); it.hasNext(); ) {
            Releasable releasable = (Releasable) it.next();
            releasable.release();
        }
    }
}
