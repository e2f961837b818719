/*
 * A read-only view of one cart line: its title, icon, quantity, unit price, full price and amount
 * label, all as payment-SDK model types. Because the interface is Serializable, implementations
 * need serializable fields.
 */
package app.payment;

import java.io.Serializable;

import ru.rustore.sdk.pay.model.AmountLabel;
import ru.rustore.sdk.pay.model.Price;
import ru.rustore.sdk.pay.model.Quantity;
import ru.rustore.sdk.pay.model.Title;
import ru.rustore.sdk.pay.model.Url;

public interface CartItem extends Serializable {
    AmountLabel getAmountLabel();

    Price getFullPrice();

    Url getIcon();

    Price getPrice();

    Quantity getQuantity();

    Title getTitle();
}
