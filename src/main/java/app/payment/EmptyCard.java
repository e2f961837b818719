/*
 * Stateless CardItem implementation exposed through one shared INSTANCE.
 */
package app.payment;

public final class EmptyCard implements CardItem {
    public static final EmptyCard INSTANCE = new EmptyCard();
}
