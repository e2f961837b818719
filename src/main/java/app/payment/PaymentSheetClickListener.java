/*
 * Handles the buttons of the purchase result screen: action 0 takes the restart branch, action 1
 * the receipt branch, and any other value the auth-continuation branch. Each branch reads the
 * fragment's current SheetViewState. When the outcome matches, it logs an analytics event from the
 * product type code, invoice id and purchase id. It then either navigates through the shared
 * PaymentRouter or rewrites the stored outcome. Branch 0 and the default cast the outcome to
 * PurchaseOutcome, while branch 1 accepts any outcome type.
 */
package app.payment;

import android.view.View;

import common.PaymentActionHandler;

import androidx.core.os.BundleKt;

import formats.StringFormats;

import kotlin.collections.builders.MapBuilder;

import outcomes.OutcomeHolder;

import tasks.BaseFragment;

import kotlin.Pair;

import ru.rustore.sdk.pay.model.InvoiceId;
import ru.rustore.sdk.pay.model.ProductType;
import ru.rustore.sdk.pay.model.PurchaseId;
import ru.rustore.sdk.pay.model.RuStorePaymentException;
import ru.rustore.sdk.pay.model.Url;

public final class PaymentSheetClickListener implements View.OnClickListener {

    // Selects which button of the purchase result screen this listener handles
    public final int action;

    public final PurchaseResultFragment fragment;

    public PaymentSheetClickListener(PurchaseResultFragment purchaseResultFragment, int i) {
        this.action = i;
        this.fragment = purchaseResultFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                // Reads the view state on every click rather than caching it, so the branch always
                // sees the latest outcome.
                SheetViewState sheetViewState = (SheetViewState) this.fragment.viewState.getValue();
                PurchaseOutcome purchaseOutcome = (PurchaseOutcome) sheetViewState.outcomeHolder.outcome;
                // A failed purchase is reported with the fixed code 3 and the failure's invoice
                // and purchase ids.
                if (purchaseOutcome instanceof ApplicationPurchaseFailure) {
                    SheetAnalytics sheetAnalytics = (SheetAnalytics) sheetViewState.components.analyticsData.getValue();
                    FailureResult failureResult = ((ApplicationPurchaseFailure) purchaseOutcome).failureResult;
                    sheetAnalytics.sendFailure(3, failureResult.invoiceId, failureResult.purchaseId);
                } else if (purchaseOutcome instanceof PendingPurchase) {
                    // For a pending purchase, the code comes from the selected record's product
                    // type, or is 0 when there is no record or no product type.
                    PurchaseRecord purchaseRecord = ((InvoiceState) sheetViewState.components.invoiceStateData.getValue()).content.selected.record;
                    SheetAnalytics sheetAnalytics = (SheetAnalytics) sheetViewState.components.analyticsData.getValue();
                    ProductType productType;
                    int i;
                    if (purchaseRecord != null && (productType = purchaseRecord.productType) != null) {
                        i = ProductTypes.toCode(productType);
                    } else {
                        i = 0;
                    }
                    PurchaseData purchaseData = ((PendingPurchase) purchaseOutcome).purchase;
                    sheetAnalytics.sendFailure(i, purchaseData.invoiceId, purchaseData.purchaseId);
                }
                ((PaymentState) sheetViewState.components.paymentStateData.getValue()).consent = ConsentState.idle;
                // Whatever the outcome type, consent has been reset to idle above, and the restart
                // screen then opens on the shared router.
                PaymentRouter paymentRouter = ((ExtrasHolder) sheetViewState.components.extrasData.getValue()).router;
                RestartFragment restartFragment = new RestartFragment();
                paymentRouter.showFragment(restartFragment, new PaymentStateHandler(restartFragment, 0));
                return;
            }
            case 1: {
                SheetViewState sheetViewState2 = (SheetViewState) this.fragment.viewState.getValue();
                Object outcome = sheetViewState2.outcomeHolder.outcome;
                // Any other outcome type leaves receiptState null, which makes this click do
                // nothing.
                ReceiptState receiptState = outcome instanceof ReceiptState ? (ReceiptState) outcome : null;
                if (receiptState != null) {
                    Pair[] pairArr = new Pair[1];
                    PurchaseRecord purchaseRecord = receiptState.purchase;
                    SheetAnalytics sheetAnalytics2 = (SheetAnalytics) sheetViewState2.components.analyticsData.getValue();
                    int productTypeCode = ProductTypes.toCode(purchaseRecord.productType);
                    InvoiceId invoiceId = purchaseRecord.invoiceId;
                    PurchaseId purchaseId = purchaseRecord.purchaseId;
                    // The parameters are the analytics base parameters, plus the invoice id under
                    // a key derived from the product type code, plus the purchase id's value.
                    MapBuilder params = new MapBuilder();
                    params.putAll(sheetAnalytics2.params.getParams());
                    ViewUtils.putInvoiceId(params, StringFormats.productTypeToKey(productTypeCode), invoiceId);
                    params.put("purchaseId", purchaseId.getValue());
                    java.util.Map builtParams = params.build();
                    // The event is logged before navigation, so it is recorded even when no stack
                    // exists to show the receipt screen.
                    sheetAnalytics2.logger.log("PaySheetGetReceipt.clicked", builtParams);
                    ExtrasHolder extrasHolder2 = (ExtrasHolder) sheetViewState2.components.extrasData.getValue();
                    PurchaseId receiptPurchaseId = purchaseRecord.purchaseId;
                    PaymentRouter paymentRouter2 = extrasHolder2.router;
                    BaseFragment receiptSending = new ReceiptSendingFragment();
                    pairArr[0] = new Pair("purchaseId", receiptPurchaseId);
                    receiptSending.setArguments(BundleKt.bundleOf(pairArr));
                    // The receipt screen receives only the purchase id, under "purchaseId".
                    paymentRouter2.showFragment(receiptSending, new PaymentActionHandler(21, paymentRouter2, receiptSending));
                }
                return;
            }
            default: {
                SheetViewState sheetViewState3 = (SheetViewState) this.fragment.viewState.getValue();
                PurchaseOutcome purchaseOutcome3 = (PurchaseOutcome) sheetViewState3.outcomeHolder.outcome;
                boolean z = purchaseOutcome3 instanceof PendingPurchase;
                // Fallback product type code, used when the purchase data has no product type.
                int i = 0;
                if (z) {
                    SheetAnalytics sheetAnalytics3 = (SheetAnalytics) sheetViewState3.components.analyticsData.getValue();
                    PendingPurchase pendingPurchase = (PendingPurchase) purchaseOutcome3;
                    ProductType productType2 = pendingPurchase.purchase.productType;
                    int productTypeCode2 = productType2 != null ? ProductTypes.toCode(productType2) : i;
                    PurchaseData purchaseData = pendingPurchase.purchase;
                    // The result event is sent before the auth URL is checked, so it is logged
                    // whether or not the auth screen can open.
                    sheetAnalytics3.sendPurchaseResult(productTypeCode2, purchaseData.invoiceId, purchaseData.purchaseId);
                    Url url = ((AuthUrlSource) sheetViewState3.components.authUrlData.getValue()).getUrl();
                    if (url != null) {
                        ExtrasHolder extrasHolder3 = (ExtrasHolder) sheetViewState3.components.extrasData.getValue();
                        // When an auth URL exists, the web auth screen opens and the stored
                        // outcome stays unchanged.
                        extrasHolder3.router.openAuth(url);
                    } else {
                        OutcomeHolder outcomeHolder = sheetViewState3.outcomeHolder;
                        // Without an auth URL, the outcome is replaced by a new PendingPurchase.
                        // Its purchase data carries a RuStorePaymentCommonException, and its other
                        // four fields are kept.
                        PurchaseData purchaseDataCopy = PurchaseData.copy(pendingPurchase.purchase, null, new RuStorePaymentException.RuStorePaymentCommonException("Auth url is null on purchase result screen", null), 255);
                        boolean z2 = pendingPurchase.restartPurchaseAvailable;
                        boolean z3 = pendingPurchase.sandboxEnabled;
                        boolean z4 = pendingPurchase.canRetry;
                        AuthState authState = pendingPurchase.authState;
                        outcomeHolder.update(new PendingPurchase(purchaseDataCopy, z2, z3, z4, authState));
                    }
                } else if (purchaseOutcome3 instanceof ProcessingPurchase) {
                    SheetAnalytics sheetAnalytics4 = (SheetAnalytics) sheetViewState3.components.analyticsData.getValue();
                    ProcessingPurchase processingPurchase = (ProcessingPurchase) purchaseOutcome3;
                    ProductType productType3 = processingPurchase.purchase.productType;
                    int productTypeCode3 = productType3 != null ? ProductTypes.toCode(productType3) : i;
                    PurchaseData purchaseData2 = processingPurchase.purchase;
                    sheetAnalytics4.sendPurchaseResult(productTypeCode3, purchaseData2.invoiceId, purchaseData2.purchaseId);
                    Url url2 = ((AuthUrlSource) sheetViewState3.components.authUrlData.getValue()).getUrl();
                    if (url2 != null) {
                        ExtrasHolder extrasHolder4 = (ExtrasHolder) sheetViewState3.components.extrasData.getValue();
                        extrasHolder4.router.openAuth(url2);
                    } else {
                        OutcomeHolder outcomeHolder2 = sheetViewState3.outcomeHolder;
                        boolean z6 = processingPurchase.sandboxEnabled;
                        boolean z7 = processingPurchase.canRetry;
                        AuthState authState2 = processingPurchase.authState;
                        PurchaseData purchaseDataCopy2 = PurchaseData.copy(processingPurchase.purchase, null, new RuStorePaymentException.RuStorePaymentCommonException("Auth url is null on purchase result screen", null), 255);
                        outcomeHolder2.update(new PendingPurchase(purchaseDataCopy2, false, z6, z7, authState2));
                    }
                }
                // Outcomes other than pending or processing pass through with no analytics and no
                // navigation.
                return;
            }
        }
    }
}
