package app.payment;

/**
 * Marker interface with no members; implementers are told apart by type.
 */
public interface SbpMarker {
}
