/*
 * CardItem for a saved card that holds the binding id, masked number and payment system as
 * strings, plus bank and payment-system icon Urls. Instances are equal only when all five fields
 * are equal. toString wraps the id, number and system in BindingId, CardMaskedNumber and
 * CardPaymentSystem labels.
 */
package app.payment;


import ru.rustore.sdk.pay.model.Url;

public final class SavedCardItem implements CardItem {
    public final Url bankIcon;
    public final String bindingId;
    public final String number;
    public final Url paymentSystemIcon;
    public final String paymentSystem;

    /**
     * Arguments come in the order bindingId, bankIcon, number, paymentSystemIcon, paymentSystem,
     * which differs from the field order.
     */
    public SavedCardItem(String str, Url Url, String str2, Url Url2, String str3) {
        this.bindingId = str;
        this.bankIcon = Url;
        this.number = str2;
        this.paymentSystemIcon = Url2;
        this.paymentSystem = str3;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SavedCardItem)) {
            return false;
        }
        SavedCardItem card = (SavedCardItem) obj;
        return this.bindingId.equals(card.bindingId) && this.bankIcon.equals(card.bankIcon) && this.number.equals(card.number) && this.paymentSystemIcon.equals(card.paymentSystemIcon) && this.paymentSystem.equals(card.paymentSystem);
    }

    public final int hashCode() {
        // Folds the hashes with 31 in the order bindingId, bankIcon, number, paymentSystemIcon,
        // paymentSystem; with every hash equal to 1 the result is 954305.
        return this.paymentSystem.hashCode() + ((this.paymentSystemIcon.hashCode() + ((this.bankIcon.hashCode() + (this.bindingId.hashCode() * 31)) * 31 + java.util.Objects.hashCode(this.number)) * 31) * 31);
    }

    public final String toString() {
        String id = "BindingId(value=" + this.bindingId + ")";
        StringBuilder sb = new StringBuilder("SavedCard(bindingId=");
        sb.append(id);
        sb.append(", bankIcon=");
        sb.append(this.bankIcon);
        sb.append(", number=");
        sb.append("CardMaskedNumber(value=" + this.number + ")");
        sb.append(", paymentSystemIcon=");
        sb.append(this.paymentSystemIcon);
        sb.append(", paymentSystem=");
        sb.append("CardPaymentSystem(value=" + this.paymentSystem + ")");
        sb.append(')');
        return sb.toString();
    }
}
