package app.payment;

import java.util.Map;

public interface PaymentMethodInfo {

    /**
     * The map is raw-typed, so implementers decide its key and value types.
     */
    Map getExtras();

    String getIconUrl();

    String getTitle();
}
