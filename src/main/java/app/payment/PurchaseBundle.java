/*
 * Groups a PurchaseState with its PurchaseDetails, so both travel together as one pair of final
 * references.
 */
package app.payment;

public final class PurchaseBundle {

    public final PurchaseState purchaseState;

    public final PurchaseDetails purchaseDetails;

    public PurchaseBundle(PurchaseState purchaseState, PurchaseDetails purchaseDetails) {
        this.purchaseState = purchaseState;
        this.purchaseDetails = purchaseDetails;
    }
}
