/*
 * Converts between the pay SDK model and the Flutter-facing billing types. Enum mappers translate
 * acknowledgement state, product type, purchase type and theme. toPurchaseResult flattens a
 * Purchase into a wrapper holding a product or a subscription record, with dates rendered by
 * formatDate. observeBoth attaches two callbacks to one AsyncResult.
 */
package app.purchase.mapping;

import app.callbacks.Callback;
import kotlin.NoWhenBranchMatchedException;
import app.flutter.billing.FlutterAcknowledgementState;
import app.flutter.billing.FlutterProductPurchase;
import app.flutter.billing.FlutterProductType;
import app.flutter.billing.FlutterPurchaseResultWrapper;
import app.flutter.billing.FlutterPurchaseStatus;
import app.flutter.billing.FlutterPurchaseType;
import app.flutter.billing.FlutterSdkTheme;
import app.flutter.billing.FlutterSubscriptionPurchase;
import app.flutter.billing.FlutterSubscriptionStatus;
import app.handlers.ResultRelay;
import app.results.AsyncResult;
import converters.TaskResultListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import ru.rustore.sdk.pay.model.AcknowledgementState;
import ru.rustore.sdk.pay.model.DeveloperPayload;
import ru.rustore.sdk.pay.model.OrderId;
import ru.rustore.sdk.pay.model.ProductPurchase;
import ru.rustore.sdk.pay.model.ProductType;
import ru.rustore.sdk.pay.model.Purchase;
import ru.rustore.sdk.pay.model.PurchaseType;
import ru.rustore.sdk.pay.model.SdkTheme;
import ru.rustore.sdk.pay.model.SubscriptionPurchase;

public abstract class PurchaseMapper {
    public static final String formatDate(Date date) {
        // SimpleDateFormat keeps mutable state, so a fresh instance is made on each call instead
        // of sharing one across threads.
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.getDefault());
        // With UTC, the XXX pattern prints the offset as Z, so every result ends in Z instead of a
        // numeric offset such as +03:00.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String format = simpleDateFormat.format(date);
        return format;
    }

    public static final AcknowledgementState toAcknowledgementState(FlutterAcknowledgementState flutterAcknowledgementState) {
        // There is no null check here, so a null argument throws NullPointerException at the
        // switch. The from* mappers below map null to a default instead.
        switch (flutterAcknowledgementState) {
            case PENDING:
                return AcknowledgementState.PENDING;
            case ACKNOWLEDGED:
                return AcknowledgementState.ACKNOWLEDGED;
            case UNKNOWN:
                return AcknowledgementState.UNKNOWN;
            // Reached only by a constant missing from the cases above, and it throws instead of
            // returning a guess.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public static final FlutterAcknowledgementState fromAcknowledgementState(AcknowledgementState acknowledgementState) {
        // A null state from the SDK is reported as UNKNOWN.
        if (acknowledgementState == null) {
            return FlutterAcknowledgementState.UNKNOWN;
        }
        switch (acknowledgementState) {
            case PENDING:
                return FlutterAcknowledgementState.PENDING;
            case ACKNOWLEDGED:
                return FlutterAcknowledgementState.ACKNOWLEDGED;
            case UNKNOWN:
                return FlutterAcknowledgementState.UNKNOWN;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public static final FlutterProductType fromProductType(ProductType productType) {
        if (productType == null) {
            return FlutterProductType.UNDEFINED;
        }
        switch (productType) {
            // This is the only renamed constant: SUBSCRIPTION becomes SUBSCRIPTION_PRODUCT. A null
            // type maps to UNDEFINED above.
            case SUBSCRIPTION:
                return FlutterProductType.SUBSCRIPTION_PRODUCT;
            case NON_CONSUMABLE_PRODUCT:
                return FlutterProductType.NON_CONSUMABLE_PRODUCT;
            case CONSUMABLE_PRODUCT:
                return FlutterProductType.CONSUMABLE_PRODUCT;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public static final FlutterPurchaseType fromPurchaseType(PurchaseType purchaseType) {
        // Null and UNDEFINED both end as UNDEFINED, so the Flutter side cannot tell them apart.
        if (purchaseType == null) {
            return FlutterPurchaseType.UNDEFINED;
        }
        switch (purchaseType) {
            case ONE_STEP:
                return FlutterPurchaseType.ONE_STEP;
            case TWO_STEP:
                return FlutterPurchaseType.TWO_STEP;
            case UNDEFINED:
                return FlutterPurchaseType.UNDEFINED;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public static final FlutterPurchaseResultWrapper toPurchaseResult(Purchase purchase) {
        FlutterProductPurchase flutterProductPurchase = null;
        // Each slot of the wrapper is filled only when purchase is that subtype. A purchase of
        // neither kind gives a wrapper with both slots null.
        if (purchase instanceof ProductPurchase) {
            ProductPurchase productPurchase = (ProductPurchase) purchase;
            String value = productPurchase.getPurchaseId().getValue();
            String value2 = productPurchase.getInvoiceId().getValue();
            OrderId orderId = productPurchase.getOrderId();
            // Order id, purchase time and developer payload may be null and pass through as null.
            // The other value objects are unwrapped without null checks.
            String value3 = orderId != null ? orderId.getValue() : null;
            FlutterPurchaseType purchaseType = fromPurchaseType(productPurchase.getPurchaseType());
            String value4 = productPurchase.getDescription().getValue();
            Date purchaseTime = productPurchase.getPurchaseTime();
            DeveloperPayload developerPayload = productPurchase.getDeveloperPayload();
            // Status is converted by its name, so valueOf throws IllegalArgumentException if the
            // SDK status has no Flutter constant of the same name. A status named X maps only if
            // FlutterPurchaseStatus declares X.
            flutterProductPurchase = new FlutterProductPurchase(value, value2, value3, purchaseType, FlutterPurchaseStatus.valueOf(productPurchase.getStatus().toString()), value4, purchaseTime != null ? formatDate(purchaseTime) : null, productPurchase.getPrice().getValue(), productPurchase.getAmountLabel().getValue(), productPurchase.getCurrency().getValue(), developerPayload != null ? developerPayload.getValue() : null, productPurchase.getSandbox(), productPurchase.getProductId().getValue(), productPurchase.getQuantity().getValue(), fromProductType(productPurchase.getProductType()), fromAcknowledgementState(productPurchase.getAcknowledgementState()));
        }
        FlutterSubscriptionPurchase flutterSubscriptionPurchase = null;
        if (purchase instanceof SubscriptionPurchase) {
            SubscriptionPurchase subscriptionPurchase = (SubscriptionPurchase) purchase;
            OrderId subscriptionOrderId = subscriptionPurchase.getOrderId();
            Date subscriptionPurchaseTime = subscriptionPurchase.getPurchaseTime();
            DeveloperPayload subscriptionPayload = subscriptionPurchase.getDeveloperPayload();
            // Status is converted by name into FlutterSubscriptionStatus with the same valueOf rule. Unlike
            // purchase time, the expiration date is formatted without a null check, so it is
            // expected to be non-null.
            flutterSubscriptionPurchase = new FlutterSubscriptionPurchase(subscriptionPurchase.getPurchaseId().getValue(), subscriptionPurchase.getInvoiceId().getValue(), subscriptionOrderId != null ? subscriptionOrderId.getValue() : null, fromPurchaseType(subscriptionPurchase.getPurchaseType()), FlutterSubscriptionStatus.valueOf(subscriptionPurchase.getStatus().toString()), subscriptionPurchase.getDescription().getValue(), subscriptionPurchaseTime != null ? formatDate(subscriptionPurchaseTime) : null, subscriptionPurchase.getPrice().getValue(), subscriptionPurchase.getAmountLabel().getValue(), subscriptionPurchase.getCurrency().getValue(), subscriptionPayload != null ? subscriptionPayload.getValue() : null, subscriptionPurchase.getSandbox(), subscriptionPurchase.getProductId().getValue(), formatDate(subscriptionPurchase.getExpirationDate()), subscriptionPurchase.getGracePeriodEnabled(), fromAcknowledgementState(subscriptionPurchase.getAcknowledgementState()));
        }
        return new FlutterPurchaseResultWrapper(flutterProductPurchase, flutterSubscriptionPurchase);
    }

    public static final SdkTheme toSdkTheme(FlutterSdkTheme flutterSdkTheme) {
        // A missing theme defaults to LIGHT.
        if (flutterSdkTheme == null) {
            return SdkTheme.LIGHT;
        }
        switch (flutterSdkTheme) {
            case LIGHT:
                return SdkTheme.LIGHT;
            case DARK:
                return SdkTheme.DARK;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public static final void observeBoth(Callback callback, Callback otherCallback, AsyncResult result) {
        // The two subscriptions fill different slots of subscribe: the relay goes in the first, a
        // TaskResultListener over callback in the second.
        result.subscribe(new ResultRelay(callback, otherCallback, result), null);
        // Both listeners are attached to the same result before the method returns, and nothing
        // here waits for that result to complete.
        result.addListeners(null, new TaskResultListener(callback, 4));
    }
}
