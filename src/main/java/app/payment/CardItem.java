package app.payment;

/** A card of the pay sheet (a saved card binding, or none). */
public interface CardItem {
}
