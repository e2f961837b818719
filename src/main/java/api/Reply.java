package api;

import app.flutter.billing.PurchaseApiHolder;
import app.flutter.billing.UserAuthApiHolder;

/**
 * The host side of the pay APIs: what the setUp methods of ProductsChannel, UserAuthApi and
 * PurchaseApi attach. PurchaseApi hands it to PayTaskRunner as its PurchaseApiHolder.
 */
public interface Reply extends UserAuthApiHolder, PurchaseApiHolder {
}
