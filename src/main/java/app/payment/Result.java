package app.payment;

/**
 * A purchase result (SuccessResult).
 */
public interface Result {
}
