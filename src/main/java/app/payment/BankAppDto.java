/*
 * Value object for a bank app entry with a name, logo URL, package name and schema, giving
 * field-wise equality, hashing and a readable toString.
 */
package app.payment;


public final class BankAppDto {
    public final String name;
    public final String logoUrl;
    public final String packageName;
    public final String schema;

    public BankAppDto(String name, String logoUrl, String packageName, String schema) {
        this.name = name;
        this.logoUrl = logoUrl;
        this.packageName = packageName;
        this.schema = schema;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof BankAppDto) {
            BankAppDto bankAppDto = (BankAppDto) obj;
            // Equality needs all four fields to match by String.equals, checked in the order name,
            // logoUrl, packageName, schema.
            return this.name.equals(bankAppDto.name) && this.logoUrl.equals(bankAppDto.logoUrl) && this.packageName.equals(bankAppDto.packageName) && this.schema.equals(bankAppDto.schema);
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // The hash folds the four fields in that same order with multiplier 31; logoUrl and
        // packageName go through Objects.hashCode, which gives 0 for null.
        int hash = ((this.name.hashCode() * 31 + java.util.Objects.hashCode(this.logoUrl)) * 31 + java.util.Objects.hashCode(this.packageName)) * 31;
        return this.schema.hashCode() + hash;
    }

    @Override // java.lang.Object
    public final String toString() {
        // Prints as BankAppDto(name=..., logoUrl=..., packageName=..., schema=...) with the raw
        // field values.
        StringBuilder sb = new StringBuilder("BankAppDto(name=");
        sb.append(this.name);
        sb.append(", logoUrl=");
        sb.append(this.logoUrl);
        sb.append(", packageName=");
        sb.append(this.packageName);
        sb.append(", schema=");
        return sb.append(this.schema).append(')').toString();
    }
}
