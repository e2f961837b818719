/*
 * Holds one granted flag, and bases equality, hash and text on it.
 */
package app.payment;


public final class PspConsentResponseDto {
    public final boolean granted;

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj instanceof PspConsentResponseDto)) {
            // Two instances are equal when their flags match; the hash is Boolean.hashCode, which
            // is 1231 for true and 1237 for false.
            return this.granted == ((PspConsentResponseDto) obj).granted;
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return Boolean.hashCode(this.granted);
    }

    @Override // java.lang.Object
    public final String toString() {
        // Prints as PspConsentResponseDto(granted=true) or with false.
        StringBuilder sb = new StringBuilder("PspConsentResponseDto(granted=");
        return sb.append(this.granted).append(')').toString();
    }

    public PspConsentResponseDto(boolean granted) {
        this.granted = granted;
    }
}
