/*
 * A stateless sheet policy used through its single shared instance.
 */
package app.payment;

public final class DefaultPolicy implements SheetPolicy {

    public static final DefaultPolicy instance = new DefaultPolicy();

}
