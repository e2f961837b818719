/*
 * Adapts the SDK's task callbacks to a Kotlin function that takes a ResultUtils box, so that Java
 * code can report either a value or a FailureResult. One instance can serve as both listener
 * kinds, and mode decides only what onSuccess sends.
 */
package converters;

import app.flutter.billing.FlutterProductPurchaseResult;
import app.purchase.mapping.PurchaseMapper;
import core.FailureResult;
import core.ResultUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import listeners.FailureListener;
import listeners.SuccessListener;
import ru.rustore.sdk.pay.model.OrderId;
import ru.rustore.sdk.pay.model.ProductPurchaseResult;

/**
 * Hands a task's outcome to handler as a boxed result. Mode 0 tells success as Unit, mode 2 as a
 * FlutterProductPurchaseResult; the other modes (1, 3, 4) are failure listeners.
 */
public final class TaskResultListener implements SuccessListener, FailureListener {
    public final Function1 handler;
    public final int mode;

    public TaskResultListener(Function1 handler, int mode) {
        this.handler = handler;
        this.mode = mode;
    }

    @Override
    public void onSuccess(Object result) {
        if (mode == 2) {
            // Mode 2 expects a ProductPurchaseResult; any other result makes this cast throw.
            ProductPurchaseResult purchase = (ProductPurchaseResult) result;
            // A missing order id passes on as null, while the other ids are read directly.
            OrderId orderId = purchase.getOrderId();
            handler.invoke(new ResultUtils(new FlutterProductPurchaseResult(orderId != null ? orderId.getValue() : null,
                    purchase.getPurchaseId().getValue(), purchase.getProductId().getValue(), purchase.getInvoiceId().getValue(),
                    PurchaseMapper.fromPurchaseType(purchase.getPurchaseType()), PurchaseMapper.fromProductType(purchase.getProductType()),
                    purchase.getQuantity(), purchase.getSandbox())));
        } else {
            handler.invoke(new ResultUtils(Unit.INSTANCE));
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        // The error travels inside the box as a FailureResult, which ResultUtils.getError
        // recovers.
        handler.invoke(new ResultUtils(new FailureResult(throwable)));
    }
}
