package app.payment;

/** Sending the consent answer failed; retry sends status again. */
public final class ConsentFailed implements ConsentScreenState, ErrorState {
    public final PspConsentStatus status;

    public ConsentFailed(PspConsentStatus status) {
        this.status = status;
    }
}
