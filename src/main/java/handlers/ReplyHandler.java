package handlers;

import api.Reply;
import app.flutter.billing.ApiResultHandler;
import io.flutter.plugin.common.BasicMessageChannel;
import java.util.List;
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
            requirePayClient();
        } else {
            ApiResultHandler handler = new ApiResultHandler(reply, 10);
            requirePayClient();
        }
        // The product and authorization-status interactors are reached through the pay client
        // (app.payment.PayClient), which is not in the build yet; their calls join here with it.
    }

    /**
     * No pay client can have been created while app.payment.PayClient is not in the build, so
     * this always throws; with the client it throws only while PayClient.instance is null.
     */
    private static void requirePayClient() {
        throw new RuStorePaymentException.RuStorePayClientNotCreated("To get an instance of the RuStorePayClient, you must first initialize it",
                null);
    }
}
