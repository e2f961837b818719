/*
 * Value object for a purchase status that holds the purchase id, product type and status value and
 * is compared field by field.
 */
package app.payment;


public final class PurchaseStatusDto {
    public final String purchaseId;
    public final String productType;
    public final String value;

    public PurchaseStatusDto(String purchaseId, String productType, String value) {
        this.purchaseId = purchaseId;
        this.productType = productType;
        this.value = value;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof PurchaseStatusDto) {
            PurchaseStatusDto purchaseStatusDto = (PurchaseStatusDto) obj;
            // All three strings must match by String.equals.
            return this.purchaseId.equals(purchaseStatusDto.purchaseId) && this.productType.equals(purchaseStatusDto.productType) && this.value.equals(purchaseStatusDto.value);
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Folds purchaseId, productType and value with multiplier 31; productType goes through
        // Objects.hashCode, which gives 0 when it is null.
        int hash = (this.purchaseId.hashCode() * 31 + java.util.Objects.hashCode(this.productType)) * 31;
        return this.value.hashCode() + hash;
    }

    @Override // java.lang.Object
    public final String toString() {
        // Prints as PurchaseStatusDto(purchaseId=..., productType=..., value=...).
        StringBuilder sb = new StringBuilder("PurchaseStatusDto(purchaseId=");
        sb.append(this.purchaseId);
        sb.append(", productType=");
        sb.append(this.productType);
        sb.append(", value=");
        return sb.append(this.value).append(')').toString();
    }
}
