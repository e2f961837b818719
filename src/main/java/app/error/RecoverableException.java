/*
 * Exception that always reports itself as recoverable, because the constructor sets recoverable to
 * true and both switch branches return that field.
 */
package app.error;

public final class RecoverableException extends AppException {
  public final int variant;
  public final boolean recoverable;

  public RecoverableException(final String message, int i) {
    super(message);
    variant = i;
    recoverable = true;
  }

  @Override
  public final boolean isRecoverable() {
    boolean result;
    switch (variant) {
      case 0:
        result = recoverable;
        break;
      default:
        result = recoverable;
        break;
    }
    return result;
  }
}
