package app.payment;

/**
 * A signing key of the pay backend: its id and its RSA public key as PEM text. Purchase results
 * signed by the backend name the key by its id; RsaPublicKeyParser turns the PEM into the key.
 */
public final class CheckoutRequest {
    public final String keyId;

    public final String publicKeyPem;

    public CheckoutRequest(String keyId, String publicKeyPem) {
        this.keyId = keyId;
        this.publicKeyPem = publicKeyPem;
    }

    /** The key's id under the name the key storage writes it by (PaymentCallback kind 23). */
    public String getKey() {
        return keyId;
    }

    /** The key's PEM under the name the key storage writes it by. */
    public String getValue() {
        return publicKeyPem;
    }
}
