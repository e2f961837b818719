package host;

import app.callbacks.Callback;
import app.flutter.billing.FlutterBillingSubscription;
import app.flutter.billing.FlutterPurchaseAvailability;
import app.flutter.billing.FlutterSubscriptionStatus;
import app.purchase.mapping.PurchaseMapper;
import java.util.ArrayList;
import java.util.List;
import ru.rustore.sdk.pay.model.AcknowledgementState;
import ru.rustore.sdk.pay.model.BillingSubscription;
import ru.rustore.sdk.pay.model.DeveloperPayload;
import ru.rustore.sdk.pay.model.OrderId;
import ru.rustore.sdk.pay.model.Purchase;
import ru.rustore.sdk.pay.model.PurchaseAvailabilityResult;

/**
 * Maps the value of a finished purchase-API call to what Dart receives: 0 a list of purchases,
 * 2 one purchase, 3 the purchase availability, 4 the billing subscriptions, other tags (5) the
 * acknowledgement state.
 */
public final class EventTag implements Callback {
    public final int tag;

    public EventTag(int tag) {
        this.tag = tag;
    }

    @Override
    public Object invoke(Object value) {
        switch (tag) {
            case 0: {
                List<Object> purchases = new ArrayList<>();
                for (Object purchase : (List<?>) value) {
                    purchases.add(PurchaseMapper.toPurchaseResult((Purchase) purchase));
                }
                return purchases;
            }
            case 2:
                return PurchaseMapper.toPurchaseResult((Purchase) value);
            case 3:
                if (value instanceof PurchaseAvailabilityResult.Unavailable) {
                    return new FlutterPurchaseAvailability(false, ((PurchaseAvailabilityResult.Unavailable) value).getCause().toString());
                }
                return new FlutterPurchaseAvailability(true, null);
            case 4: {
                List<Object> subscriptions = new ArrayList<>();
                for (Object item : (List<?>) value) {
                    subscriptions.add(toBillingSubscription((BillingSubscription) item));
                }
                return subscriptions;
            }
            default:
                return PurchaseMapper.fromAcknowledgementState((AcknowledgementState) value);
        }
    }

    private static FlutterBillingSubscription toBillingSubscription(BillingSubscription subscription) {
        OrderId orderId = subscription.getOrderId();
        DeveloperPayload payload = subscription.getDeveloperPayload();
        return new FlutterBillingSubscription(subscription.getPurchaseId().getValue(), subscription.getInvoiceId().getValue(),
                orderId != null ? orderId.getValue() : null, PurchaseMapper.fromPurchaseType(subscription.getPurchaseType()),
                FlutterSubscriptionStatus.valueOf(subscription.getStatus().toString()), subscription.getDescription().getValue(),
                subscription.getPurchaseTime() != null ? PurchaseMapper.formatDate(subscription.getPurchaseTime()) : null,
                subscription.getPrice().getValue(), subscription.getAmountLabel().getValue(), subscription.getCurrency().getValue(),
                payload != null ? payload.getValue() : null, subscription.getSandbox(), subscription.getProductId().getValue(),
                PurchaseMapper.formatDate(subscription.getExpirationDate()), subscription.getGracePeriodEnabled(),
                subscription.getSubscriptionToken().getValue());
    }
}
