package app.flutter.billing;

import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;
import kotlin.jvm.functions.Function0;

/**
 * Builds the codec of one pay API for its lazy holder: 1 the product API, 2 the purchase API,
 * 3 the user API (standard types only).
 */
public final class CodecProvider implements Function0<MessageCodec<Object>> {
    public final int kind;

    public CodecProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public MessageCodec<Object> invoke() {
        switch (kind) {
            case 1:
                return new ProductApiCodec();
            case 2:
                return new PurchaseApiCodec();
            default:
                return new StandardMessageCodec();
        }
    }
}
