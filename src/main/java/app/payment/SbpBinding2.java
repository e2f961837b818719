package app.payment;


import ru.rustore.sdk.pay.model.Url;

/**
 * Saved binding item. All four fields take part in equals and hashCode, so each must be non-null.
 */
public final class SbpBinding2 implements PaymentItem {

    public final String bindingId;

    public final Url bankIcon;

    public final SbpBindingName bindingName;

    public final Url paymentSystemIcon;

    public SbpBinding2(String bindingId, Url bankIcon, SbpBindingName bindingName, Url paymentSystemIcon) {
        this.bindingId = bindingId;
        this.bankIcon = bankIcon;
        this.bindingName = bindingName;
        this.paymentSystemIcon = paymentSystemIcon;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof SbpBinding2) && this.bindingId.equals(((SbpBinding2) obj).bindingId) && this.bankIcon.equals(((SbpBinding2) obj).bankIcon) && this.bindingName.equals(((SbpBinding2) obj).bindingName) && this.paymentSystemIcon.equals(((SbpBinding2) obj).paymentSystemIcon);
    }

    @Override
    public final int hashCode() {
        // bindingName enters the hash through its string value, which matches SbpBindingName
        // equality on that value.
        return this.paymentSystemIcon.hashCode() + ((this.bankIcon.hashCode() + (this.bindingId.hashCode() * 31)) * 31 + java.util.Objects.hashCode(this.bindingName.value)) * 31;
    }

    @Override
    public final String toString() {
        // Prints under the name SbpBinding and wraps bindingId as BindingId(value=...).
        return "SbpBinding(bindingId=" + String.valueOf("BindingId(value=" + this.bindingId + ")") + ", bankIcon=" + this.bankIcon + ", bindingName=" + this.bindingName + ", paymentSystemIcon=" + this.paymentSystemIcon + ")";
    }
}
