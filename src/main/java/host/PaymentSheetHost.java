package host;

import api.Reply;
import app.flutter.billing.ProductsChannel;
import app.flutter.billing.PurchaseApi;
import app.flutter.billing.PurchaseEventListenerApi;
import app.flutter.billing.UserAuthApi;
import app.payment.PayClientInit;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import java.util.concurrent.atomic.AtomicReference;
import ru.rustore.sdk.pay.model.SdkTheme;

/**
 * The pay plugin (flutter_rustore_pay): attaches the product, user and purchase APIs to the
 * engine's messenger and detaches them again. The purchase calls read the theme and the listener
 * kept here.
 */
public final class PaymentSheetHost implements FlutterPlugin, Reply {
    /** Theme of the pay sheet, set by the last purchase call. */
    public static final AtomicReference<SdkTheme> currentTheme = new AtomicReference<>(SdkTheme.LIGHT);

    /** Where the purchase events (onPurchaseCancelled) go back to Dart; null while detached. */
    public PurchaseEventListenerApi listener;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        BinaryMessenger messenger = binding.getBinaryMessenger();
        // The pay client is created from the manifest's meta-data when the plugin attaches.
        PayClientInit.init(binding.getApplicationContext());
        listener = new PurchaseEventListenerApi(messenger, "");
        PurchaseApi.setUp(PurchaseApi.INSTANCE, messenger, this);
        ProductsChannel.setUpGetProducts(ProductsChannel.INSTANCE, messenger, this);
        UserAuthApi.setUpGetUserAuthorizationStatus(UserAuthApi.INSTANCE, messenger, this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        BinaryMessenger messenger = binding.getBinaryMessenger();
        PurchaseApi.setUp(PurchaseApi.INSTANCE, messenger, null);
        ProductsChannel.setUpGetProducts(ProductsChannel.INSTANCE, messenger, null);
        UserAuthApi.setUpGetUserAuthorizationStatus(UserAuthApi.INSTANCE, messenger, null);
        listener = null;
    }
}
