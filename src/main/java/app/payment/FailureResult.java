package app.payment;

import ru.rustore.sdk.pay.model.InvoiceId;
import ru.rustore.sdk.pay.model.PurchaseId;

/**
 * What a failed purchase leaves (ApplicationPurchaseFailure): its invoice and purchase.
 */
public final class FailureResult {
    public final InvoiceId invoiceId;
    public final PurchaseId purchaseId;

    public FailureResult(InvoiceId invoiceId, PurchaseId purchaseId) {
        this.invoiceId = invoiceId;
        this.purchaseId = purchaseId;
    }
}
