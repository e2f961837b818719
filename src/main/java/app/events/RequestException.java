/*
 * Checked exception that carries only a message, with no cause.
 */
package app.events;

public final class RequestException extends Exception {
    public RequestException(String str) {
        super(str);
    }
}
