/*
 * PaymentErrorType that carries a code and a description and is compared and hashed by both
 * strings.
 */
package app.payment;


public final class PaymentError implements PaymentErrorType {
    public final String code;
    public final String description;

    public PaymentError(String code, String description) {
        this.code = code;
        this.description = description;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof PaymentError) {
            PaymentError paymentError = (PaymentError) obj;
            // Both fields must match by String.equals; a null code or description on this object
            // throws NullPointerException.
            return this.code.equals(paymentError.code) && this.description.equals(paymentError.description);
        }
        return false;
    }

    public final int hashCode() {
        // The hash is code.hashCode() * 31 plus description.hashCode(); for example, code "a" (97)
        // and description "b" (98) give 97*31+98 = 3105.
        return this.description.hashCode() + (this.code.hashCode() * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("PaymentError(code=");
        sb.append(this.code);
        sb.append(", description=");
        return sb.append(this.description).append(')').toString();
    }
}
