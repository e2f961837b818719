/*
 * Handles taps on the PSP consent screen by turning the action code fixed at construction into a
 * view-model call. The view model is fetched from the owning fragment on each click. Grant and
 * deny first log the choice through the view model's analytics, using its product type code, the
 * stored purchase's invoice id and the purchase id. Then they either send the new status through
 * updateConsent or pop the back stack.
 */
package app.payment;

import android.view.View;

import androidx.fragment.app.FragmentManager;

public final class ConsentClickListener implements View.OnClickListener {

    /**
     * Chosen once per button when the listener is created, and fixed for the life of the listener.
     */
    public final int action;

    public final PspConsentFragment owner;

    public ConsentClickListener(PspConsentFragment owner, int action) {
        this.action = action;

        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // 0 grants consent, 1 denies it, 2 retries a failed update, anything else closes the screen
        switch (this.action) {
            case 0: {
                PspConsentViewModel pspConsentViewModel = (PspConsentViewModel) this.owner.viewModel.getValue();
                PspConsentAnalytics analytics = pspConsentViewModel.analytics;
                PspConsentStatus status = PspConsentStatus.GRANTED;
                int productTypeCode = pspConsentViewModel.getProductTypeCode();
                // There may be no purchase record yet. In that case the analytics call gets a null
                // invoice id rather than failing.
                PurchaseRecord record = pspConsentViewModel.purchaseStore.state.data.purchase;
                analytics.logConsentChoice(status, productTypeCode, record != null ? record.invoiceId : null, pspConsentViewModel.purchaseId);
                pspConsentViewModel.updateConsent(status);
                return;
            }
            case 1: {
                PspConsentViewModel pspConsentViewModel = (PspConsentViewModel) this.owner.viewModel.getValue();
                PspConsentAnalytics analytics = pspConsentViewModel.analytics;
                PspConsentStatus denied = PspConsentStatus.DENIED;
                int productTypeCode = pspConsentViewModel.getProductTypeCode();
                PurchaseRecord record = pspConsentViewModel.purchaseStore.state.data.purchase;
                analytics.logConsentChoice(denied, productTypeCode, record != null ? record.invoiceId : null, pspConsentViewModel.purchaseId);
                // If the screen was opened with consent already denied, denying again just leaves
                // the screen. No request is sent for a status that would not change.
                if (pspConsentViewModel.consentStatus == denied) {
                    FragmentManager stack = pspConsentViewModel.router.navigator.backStack();
                    // backStack can return null, and then the tap does nothing.
                    if (stack != null) {
                        stack.popBackStack();
                    }
                } else {
                    pspConsentViewModel.updateConsent(denied);
                }
                return;
            }
            case 2: {
                PspConsentViewModel pspConsentViewModel = (PspConsentViewModel) this.owner.viewModel.getValue();
                // The current screen state is read so the status of the failed attempt can be sent
                // again. Any state other than ConsentFailed makes a retry tap do nothing.
                ConsentScreenState state = (ConsentScreenState) pspConsentViewModel.eventEmitter.value;
                if (state instanceof ConsentFailed) {
                    pspConsentViewModel.updateConsent(((ConsentFailed) state).status);
                }
                return;
            }
            default: {
                FragmentManager stack = ((PspConsentViewModel) this.owner.viewModel.getValue()).router.navigator.backStack();
                if (stack != null) {
                    stack.popBackStack();
                }
                return;
            }
        }
    }
}
