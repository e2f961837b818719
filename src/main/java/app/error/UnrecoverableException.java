/*
 * Concrete app exception that keeps the base default, so isRecoverable returns false.
 */
package app.error;

public final class UnrecoverableException extends AppException {
  public UnrecoverableException(String message) {
    super(message);
  }
}
