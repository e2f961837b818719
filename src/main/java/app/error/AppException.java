/*
 * Abstract base for app errors that carry a message; by default an error reports itself as not
 * recoverable.
 */
package app.error;

import ru.rustore.sdk.core.exception.RuStoreException;

public abstract class AppException extends RuStoreException {
  public AppException(String str) {
    super(str);
  }

  public boolean isRecoverable() {
    return false;
  }
}
