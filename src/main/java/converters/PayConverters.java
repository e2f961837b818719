package converters;

import app.callbacks.Callback;
import app.flutter.billing.FlutterAcknowledgementState;
import app.flutter.billing.FlutterSdkTheme;
import app.purchase.mapping.PurchaseMapper;
import app.results.AsyncResult;
import ru.rustore.sdk.pay.model.AcknowledgementState;
import ru.rustore.sdk.pay.model.SdkTheme;

/**
 * PurchaseMapper's conversions under the name the purchase handlers use. A missing
 * acknowledgement state converts to null, which the handlers then default.
 */
public final class PayConverters {
    private PayConverters() {
    }

    public static AcknowledgementState toAcknowledgementState(FlutterAcknowledgementState state) {
        return state == null ? null : PurchaseMapper.toAcknowledgementState(state);
    }

    public static SdkTheme toSdkTheme(FlutterSdkTheme theme) {
        return PurchaseMapper.toSdkTheme(theme);
    }

    /** Hands the task's outcome to callback, a value mapped through mapper first. */
    public static void handleTask(Callback callback, Callback mapper, AsyncResult task) {
        PurchaseMapper.observeBoth(callback, mapper, task);
    }
}
