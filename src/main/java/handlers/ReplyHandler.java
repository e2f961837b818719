package handlers;

import api.Reply;
import app.flutter.billing.ApiResultHandler;
import app.payment.PayApi;
import app.payment.PayClientBase;
import app.purchase.mapping.PurchaseMapper;
import app.results.AsyncResult;
import host.EventTag;
import io.flutter.plugin.common.BasicMessageChannel;
import java.util.ArrayList;
import java.util.List;
import ru.rustore.sdk.pay.model.ProductId;
import ru.rustore.sdk.pay.model.RuStorePaymentException;

/**
 * Serves one call of the product or user API: kind 1 getProducts([productIds]), answered as a
 * list of FlutterProduct (ApiResultHandler case 0); kind 2 getUserAuthorizationStatus(), answered
 * as a Boolean (case 10). Like every pay call it needs the pay client first: without it the call
 * throws RuStorePayClientNotCreated out of the handler and the engine answers empty.
 */
public final class ReplyHandler implements BasicMessageChannel.MessageHandler<Object> {
    public final int kind;
    public final Reply api;

    public ReplyHandler(int kind, Reply api) {
        this.kind = kind;
        this.api = api;
    }

    @Override
    public void onMessage(Object message, BasicMessageChannel.Reply<Object> reply) {
        if (kind == 1) {
            List productIds = (List) ((List) message).get(0);
            ApiResultHandler handler = new ApiResultHandler(reply, 0);
            PayApi payApi = requirePayClient();
            List<ProductId> ids = new ArrayList<>();
            for (Object id : productIds) {
                ids.add(new ProductId((String) id));
            }
            PurchaseMapper.observeBoth(handler, new EventTag(1), AsyncResult.of(payApi.getProducts(ids)));
        } else {
            ApiResultHandler handler = new ApiResultHandler(reply, 10);
            PayApi payApi = requirePayClient();
            PurchaseMapper.observeBoth(handler, new EventTag(6), AsyncResult.of(payApi.getUserAuthorizationStatus()));
        }
    }

    /** The pay client's API; throws while no pay client has been created. */
    private static PayApi requirePayClient() {
        PayClientBase client = PayClientBase.current;
        if (client == null) {
            throw new RuStorePaymentException.RuStorePayClientNotCreated("To get an instance of the RuStorePayClient, you must first initialize it",
                    null);
        }
        return ((kg.PayClientFacade) client.publicApi.getValue()).interactors().api;
    }
}
