/*
 * An empty final class with no fields or methods; its instances carry no data.
 */
package app.payment;

public final class EmptyMarker {
}
