/*
 * Converts the result of a finished pay SDK call into the Flutter billing models that Dart
 * receives, picking the conversion by a tag fixed at construction. invoke casts the value to the
 * type its tag expects, so a tag paired with another result type throws ClassCastException. Lists
 * are mapped element by element into new ArrayLists in the same order. Products and billing
 * subscriptions go through the two private helpers. Purchases, product and purchase types, dates
 * and acknowledgement states go through PurchaseMapper.
 */
package host;

import app.callbacks.Callback;
import app.flutter.billing.FlutterBillingSubscription;
import app.flutter.billing.FlutterGracePeriod;
import app.flutter.billing.FlutterHoldPeriod;
import app.flutter.billing.FlutterMainPeriod;
import app.flutter.billing.FlutterProduct;
import app.flutter.billing.FlutterPromoPeriod;
import app.flutter.billing.FlutterSubscriptionInfo;
import app.flutter.billing.FlutterSubscriptionPeriodWrapper;
import app.flutter.billing.FlutterTrialPeriod;
import app.flutter.billing.FlutterPurchaseAvailability;
import app.flutter.billing.FlutterSubscriptionStatus;
import app.purchase.mapping.PurchaseMapper;
import java.util.ArrayList;
import java.util.List;
import ru.rustore.sdk.pay.model.AcknowledgementState;
import ru.rustore.sdk.pay.model.BillingSubscription;
import ru.rustore.sdk.pay.model.Description;
import ru.rustore.sdk.pay.model.DeveloperPayload;
import ru.rustore.sdk.pay.model.GracePeriod;
import ru.rustore.sdk.pay.model.MainPeriod;
import ru.rustore.sdk.pay.model.Price;
import ru.rustore.sdk.pay.model.Product;
import ru.rustore.sdk.pay.model.PromoPeriod;
import ru.rustore.sdk.pay.model.SubscriptionInfo;
import ru.rustore.sdk.pay.model.SubscriptionPeriod;
import ru.rustore.sdk.pay.model.TrialPeriod;
import ru.rustore.sdk.pay.model.UserAuthorizationStatus;
import ru.rustore.sdk.pay.model.OrderId;
import ru.rustore.sdk.pay.model.Purchase;
import ru.rustore.sdk.pay.model.PurchaseAvailabilityResult;

/**
 * Maps the value of a finished purchase-API call to what Dart receives: 0 a list of purchases,
 * 1 a list of products, 2 one purchase, 3 the purchase availability, 4 the billing subscriptions,
 * 6 the user's authorization status (true when authorized), other tags (5) the acknowledgement state.
 */
public final class EventTag implements Callback {
    /**
     * Final, so a given instance always applies the same conversion.
     */
    public final int tag;

    public EventTag(int tag) {
        this.tag = tag;
    }

    @Override
    public Object invoke(Object value) {
        // The default branch takes every tag outside 0–4 and 6, so any unknown tag still casts its
        // value to AcknowledgementState.
        switch (tag) {
            // An empty purchase list gives an empty list.
            case 0: {
                List<Object> purchases = new ArrayList<>();
                for (Object purchase : (List<?>) value) {
                    purchases.add(PurchaseMapper.toPurchaseResult((Purchase) purchase));
                }
                return purchases;
            }
            case 1: {
                List<Object> products = new ArrayList<>();
                for (Object product : (List<?>) value) {
                    products.add(toProduct((Product) product));
                }
                return products;
            }
            case 2:
                return PurchaseMapper.toPurchaseResult((Purchase) value);
            case 3:
                // Only Unavailable carries a cause, which is sent as its toString text; any other
                // result counts as available, with a null cause.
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
            case 6:
                // Compares by identity with the enum constant, so null or any other status gives
                // false.
                return value == UserAuthorizationStatus.AUTHORIZED;
            default:
                return PurchaseMapper.fromAcknowledgementState((AcknowledgementState) value);
        }
    }

    /**
     * Nullable parts of the product (price, description and subscription info) become null. The
     * other fields are unwrapped through getValue, so a null wrapper there throws
     * NullPointerException.
     */
    private static FlutterProduct toProduct(Product product) {
        Price price = product.getPrice();
        Description description = product.getDescription();
        SubscriptionInfo info = product.getSubscriptionInfo();
        FlutterSubscriptionInfo subscriptionInfo = null;
        if (info != null) {
            FlutterTrialPeriod trial = null;
            FlutterPromoPeriod promo = null;
            FlutterMainPeriod main = null;
            FlutterGracePeriod grace = null;
            FlutterHoldPeriod hold = null;
            // Each period goes into its slot by runtime type, and a later period of the same kind
            // overwrites an earlier one. A period that is none of the first four kinds fills the
            // hold slot. E.g. [Trial, Main] sets trial and main and leaves promo, grace and hold
            // null.
            for (SubscriptionPeriod period : info.getPeriods()) {
                if (period instanceof TrialPeriod) {
                    TrialPeriod p = (TrialPeriod) period;
                    trial = new FlutterTrialPeriod(p.getDuration(), p.getCurrency(), p.getPrice());
                } else if (period instanceof PromoPeriod) {
                    PromoPeriod p = (PromoPeriod) period;
                    promo = new FlutterPromoPeriod(p.getDuration(), p.getCurrency(), p.getPrice());
                } else if (period instanceof MainPeriod) {
                    MainPeriod p = (MainPeriod) period;
                    main = new FlutterMainPeriod(p.getDuration(), p.getCurrency(), p.getPrice());
                } else if (period instanceof GracePeriod) {
                    // Grace and hold periods carry only a duration, with no currency or price.
                    grace = new FlutterGracePeriod(period.getDuration());
                } else {
                    hold = new FlutterHoldPeriod(period.getDuration());
                }
            }
            // The wrapper is built even when there are no periods, and then all five slots are
            // null. Only a null subscription info leaves subscriptionInfo null.
            subscriptionInfo = new FlutterSubscriptionInfo(new FlutterSubscriptionPeriodWrapper(trial, promo, main, grace, hold));
        }
        // The price is boxed as a Long so that a missing price reaches Dart as null.
        return new FlutterProduct(product.getProductId().getValue(), PurchaseMapper.fromProductType(product.getType()),
                product.getAmountLabel().getValue(), price != null ? Long.valueOf(price.getValue()) : null,
                product.getCurrency().getValue(), product.getImageUrl().getValue(), product.getTitle().getValue(),
                description != null ? description.getValue() : null, subscriptionInfo);
    }

    /**
     * Order id, developer payload and purchase time may be null and pass through as null. The
     * expiration date is always formatted.
     */
    private static FlutterBillingSubscription toBillingSubscription(BillingSubscription subscription) {
        OrderId orderId = subscription.getOrderId();
        DeveloperPayload payload = subscription.getDeveloperPayload();
        // The status crosses by its toString text. FlutterSubscriptionStatus.valueOf throws
        // IllegalArgumentException for a name with no Flutter counterpart.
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
