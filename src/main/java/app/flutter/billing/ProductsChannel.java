/*
 * Registers or clears the message handler for the getProducts channel, whose codec is built lazily
 * by CodecProvider(1) and reused on later calls.
 */
package app.flutter.billing;

import api.Reply;
import io.flutter.plugin.common.BasicMessageChannel;
import kotlin.Lazy;
import kotlin.LazyKt;
import handlers.ReplyHandler;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

public final class ProductsChannel {
    public static final ProductsChannel INSTANCE = new ProductsChannel();
    /**
     * Built on the first getValue, not at class load; kotlin's lazy returns that same codec on
     * every later call.
     */
    public static final Lazy codec;

    static {
        CodecProvider provider = new CodecProvider(1);
        codec = LazyKt.lazy(provider);
    }

    public static void setUpGetProducts(ProductsChannel productsChannel, BinaryMessenger messenger, Reply reply) {
        // The getClass calls act as null checks: a null ProductsChannel or messenger throws
        // NullPointerException here, before any channel is created.
        productsChannel.getClass();
        messenger.getClass();
        // "".length() is 0, so suffix is always empty and the channel name is used unchanged.
        String suffix = "".length() > 0 ? ".".concat("") : "";
        BasicMessageChannel channel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.flutter_rustore_pay.RuStoreProductApi.getProducts".concat(suffix), (MessageCodec) codec.getValue(), null);
        // A null reply removes any handler on this channel name instead of installing one.
        if (reply != null) {
            channel.setMessageHandler(new ReplyHandler(1, reply));
        } else {
            channel.setMessageHandler(null);
        }
    }
}
