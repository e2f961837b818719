package app.payment;

/**
 * The status a failed outcome ended with (StatusError).
 */
public interface Status {
}
