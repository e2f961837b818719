/*
 * Wires nine purchase channel names to handlers in one setUp call, all sharing a codec built
 * lazily by CodecProvider(2). Each channel gets its own PayTaskRunner over the same reply object,
 * told apart by an index from 0 for getPurchase through 8 for getBillingSubscriptions. Passing a
 * null reply clears all nine handlers, so the same method both installs and removes them.
 */
package app.flutter.billing;

import api.Reply;
import io.flutter.plugin.common.BasicMessageChannel;
import kotlin.Lazy;
import kotlin.LazyKt;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

public final class PurchaseApi {
    public static final PurchaseApi INSTANCE = new PurchaseApi();
    /**
     * Initialized on the first getCodec call; every channel below receives that same codec
     * instance.
     */
    public static final Lazy codec;

    static {
        CodecProvider provider = new CodecProvider(2);
        codec = LazyKt.lazy(provider);
    }

    public static MessageCodec getCodec() {
        return (MessageCodec) codec.getValue();
    }

    /**
     * A BasicMessageChannel only receives messages posted under its exact name. Each name here
     * must therefore match the one the Dart side sends to, or that channel gets no messages.
     */
    public static void setUp(PurchaseApi purchaseApi, BinaryMessenger messenger, Reply reply) {
        // A null PurchaseApi or messenger throws NullPointerException at these getClass calls,
        // before any channel is built.
        purchaseApi.getClass();
        messenger.getClass();
        String suffix = "";
        // Never true, so suffix stays empty for every channel name below.
        if ("".length() > 0) {
            suffix = ".".concat("");
        }
        BasicMessageChannel channel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.flutter_rustore_pay.RuStorePurchaseApi.getPurchase".concat(suffix), getCodec(), null);
        if (reply != null) {
            // Index 0 for getPurchase; the indexes rise by one in registration order.
            // PayTaskRunner takes (reply, index), the reverse of ReplyHandler's (index, reply).
            channel.setMessageHandler(new PayTaskRunner(reply, 0));
        } else {
            channel.setMessageHandler(null);
        }
        BasicMessageChannel channel2 = new BasicMessageChannel(messenger, "dev.flutter.pigeon.flutter_rustore_pay.RuStorePurchaseApi.getPurchases".concat(suffix), getCodec(), null);
        if (reply != null) {
            channel2.setMessageHandler(new PayTaskRunner(reply, 1));
        } else {
            channel2.setMessageHandler(null);
        }
        BasicMessageChannel channel3 = new BasicMessageChannel(messenger, "dev.flutter.pigeon.flutter_rustore_pay.RuStorePurchaseApi.getPurchaseAvailability".concat(suffix), getCodec(), null);
        if (reply != null) {
            channel3.setMessageHandler(new PayTaskRunner(reply, 2));
        } else {
            channel3.setMessageHandler(null);
        }
        BasicMessageChannel channel4 = new BasicMessageChannel(messenger, "dev.flutter.pigeon.flutter_rustore_pay.RuStorePurchaseApi.purchase".concat(suffix), getCodec(), null);
        if (reply != null) {
            channel4.setMessageHandler(new PayTaskRunner(reply, 3));
        } else {
            channel4.setMessageHandler(null);
        }
        BasicMessageChannel channel5 = new BasicMessageChannel(messenger, "dev.flutter.pigeon.flutter_rustore_pay.RuStorePurchaseApi.purchaseTwoStep".concat(suffix), getCodec(), null);
        if (reply != null) {
            channel5.setMessageHandler(new PayTaskRunner(reply, 4));
        } else {
            channel5.setMessageHandler(null);
        }
        BasicMessageChannel channel6 = new BasicMessageChannel(messenger, "dev.flutter.pigeon.flutter_rustore_pay.RuStorePurchaseApi.confirmTwoStepPurchase".concat(suffix), getCodec(), null);
        if (reply != null) {
            channel6.setMessageHandler(new PayTaskRunner(reply, 5));
        } else {
            channel6.setMessageHandler(null);
        }
        BasicMessageChannel channel7 = new BasicMessageChannel(messenger, "dev.flutter.pigeon.flutter_rustore_pay.RuStorePurchaseApi.updateAcknowledgementState".concat(suffix), getCodec(), null);
        if (reply != null) {
            channel7.setMessageHandler(new PayTaskRunner(reply, 6));
        } else {
            channel7.setMessageHandler(null);
        }
        BasicMessageChannel channel8 = new BasicMessageChannel(messenger, "dev.flutter.pigeon.flutter_rustore_pay.RuStorePurchaseApi.cancelTwoStepPurchase".concat(suffix), getCodec(), null);
        if (reply != null) {
            channel8.setMessageHandler(new PayTaskRunner(reply, 7));
        } else {
            channel8.setMessageHandler(null);
        }
        // Index 8 is the last one. A new channel needs its own name, the next index and the same
        // null-reply branch.
        BasicMessageChannel channel9 = new BasicMessageChannel(messenger, "dev.flutter.pigeon.flutter_rustore_pay.RuStorePurchaseApi.getBillingSubscriptions".concat(suffix), getCodec(), null);
        if (reply != null) {
            channel9.setMessageHandler(new PayTaskRunner(reply, 8));
        } else {
            channel9.setMessageHandler(null);
        }
    }
}
