/*
 * Exposes PurchaseApi.INSTANCE as an interface field, which Java makes public, static and final.
 */
package app.flutter.billing;

public interface PurchaseApiHolder {
    PurchaseApi purchaseApi = PurchaseApi.INSTANCE;
}
