/*
 * The successful result of a purchase, carrying the purchase id and invoice id the payment
 * produced. Two results are equal only when both ids are equal.
 */
package app.payment;

import ru.rustore.sdk.pay.model.InvoiceId;
import ru.rustore.sdk.pay.model.PurchaseId;

public final class CompletedPurchase implements PurchaseResult {
    public final PurchaseId purchaseId;

    public final InvoiceId invoiceId;

    public CompletedPurchase(PurchaseId purchaseId, InvoiceId invoiceId) {
        this.purchaseId = purchaseId;

        this.invoiceId = invoiceId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof CompletedPurchase) {
                CompletedPurchase completedPurchase = (CompletedPurchase) obj;
                // Both own ids are dereferenced here, so a result built with a null id throws
                // NullPointerException when compared instead of returning false.
                if (this.purchaseId.equals(completedPurchase.purchaseId) && this.invoiceId.equals(completedPurchase.invoiceId)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The purchase id hash is scaled by 31 and the invoice id hash is added. For example,
        // hashes 2 and 5 give 2 * 31 + 5 = 67.
        return this.invoiceId.hashCode() + (this.purchaseId.hashCode() * 31);
    }

    public final String toString() {
        return "Completed(purchaseId=" + this.purchaseId + ", invoiceId=" + this.invoiceId + ")";
    }
}
