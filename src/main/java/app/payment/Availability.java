/*
 * Declares a single check that reports whether something is currently available.
 */
package app.payment;

public interface Availability {
    boolean isAvailable();
}
