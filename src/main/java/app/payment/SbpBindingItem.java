/*
 * Immutable payment list item for a saved SBP binding: binding id, bank icon URL, display name and
 * payment system icon URL. equals compares all four fields and hashCode folds them with multiplier
 * 31. toString labels the item SbpBinding and wraps the id as BindingId.
 */
package app.payment;


import ru.rustore.sdk.pay.model.Url;

public final class SbpBindingItem implements PaymentItem {

    public final String bindingId;

    public final Url bankIcon;

    public final SbpBindingName bindingName;

    public final Url paymentSystemIcon;

    public SbpBindingItem(String bindingId, Url bankIcon, SbpBindingName bindingName, Url paymentSystemIcon) {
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
        return (obj instanceof SbpBindingItem) && this.bindingId.equals(((SbpBindingItem) obj).bindingId) && this.bankIcon.equals(((SbpBindingItem) obj).bankIcon) && this.bindingName.equals(((SbpBindingItem) obj).bindingName) && this.paymentSystemIcon.equals(((SbpBindingItem) obj).paymentSystemIcon);
    }

    @Override
    public final int hashCode() {
        // bindingName is hashed through its string via Objects.hashCode, which gives the same
        // value as SbpBindingName.hashCode whenever the string is non-null.
        return this.paymentSystemIcon.hashCode() + ((this.bankIcon.hashCode() + (this.bindingId.hashCode() * 31)) * 31 + java.util.Objects.hashCode(this.bindingName.value)) * 31;
    }

    @Override
    public final String toString() {
        return "SbpBinding(bindingId=" + String.valueOf("BindingId(value=" + this.bindingId + ")") + ", bankIcon=" + this.bankIcon + ", bindingName=" + this.bindingName + ", paymentSystemIcon=" + this.paymentSystemIcon + ")";
    }
}
