/*
 * Holds a user email that can be changed and is null until it is set.
 */
package app.payment;

import ru.rustore.sdk.pay.model.AppUserEmail;

public final class UserEmailHolder {

    public AppUserEmail email;

}
