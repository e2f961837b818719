/*
 * Registers or clears the handler for the getUserAuthorizationStatus channel, using its own lazily
 * built codec from CodecProvider(3).
 */
package app.flutter.billing;

import api.Reply;
import io.flutter.plugin.common.BasicMessageChannel;
import kotlin.Lazy;
import kotlin.LazyKt;
import handlers.ReplyHandler;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

public final class UserAuthApi {
    public static final UserAuthApi INSTANCE = new UserAuthApi();
    public static final Lazy codec;

    static {
        CodecProvider provider = new CodecProvider(3);
        codec = LazyKt.lazy(provider);
    }

    public static void setUpGetUserAuthorizationStatus(UserAuthApi userAuthApi, BinaryMessenger messenger, Reply reply) {
        userAuthApi.getClass();
        // A null UserAuthApi or messenger throws NullPointerException at these getClass calls,
        // before the channel is built.
        messenger.getClass();
        // The empty-string test is never true, so the channel name is used without a suffix.
        String suffix = "".length() > 0 ? ".".concat("") : "";
        BasicMessageChannel channel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.flutter_rustore_pay.RuStoreUserApi.getUserAuthorizationStatus".concat(suffix), (MessageCodec) codec.getValue(), null);
        if (reply != null) {
            // Same ReplyHandler class as the products channel, but with index 2 instead of 1. A
            // null reply clears the handler instead.
            channel.setMessageHandler(new ReplyHandler(2, reply));
        } else {
            channel.setMessageHandler(null);
        }
    }
}
