/*
 * Value object tying a purchase id to an invoice id and a purchase type. All three must match for
 * equality, with purchaseType compared by identity.
 */
package app.payment;

import ru.rustore.sdk.pay.model.InvoiceId;
import ru.rustore.sdk.pay.model.PurchaseId;
import ru.rustore.sdk.pay.model.PurchaseType;

public final class SbpBinding {
    public final InvoiceId invoiceId;
    public final PurchaseId purchaseId;
    public final PurchaseType purchaseType;

    public SbpBinding(PurchaseId purchaseId, InvoiceId invoiceId, PurchaseType purchaseType2) {
        // Only purchaseType is null-checked; the two ids are accepted without a check.
        purchaseType2.getClass();
        this.purchaseId = purchaseId;
        this.invoiceId = invoiceId;
        this.purchaseType = purchaseType2;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SbpBinding)) {
            return false;
        }
        SbpBinding sbpBinding = (SbpBinding) obj;
        return this.purchaseId.equals(sbpBinding.purchaseId) && this.invoiceId.equals(sbpBinding.invoiceId) && this.purchaseType == sbpBinding.purchaseType;
    }

    public final int hashCode() {
        // Computes (purchaseId * 31 + invoiceId) * 31 + purchaseType over the hashes; hashes 1, 2
        // and 3 give 1026.
        return this.purchaseType.hashCode() + ((this.invoiceId.hashCode() + (this.purchaseId.hashCode() * 31)) * 31);
    }

    public final String toString() {
        return "SbpBinding(purchaseId=" + this.purchaseId + ", invoiceId=" + this.invoiceId + ", purchaseType=" + this.purchaseType + ')';
    }
}
