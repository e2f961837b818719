package completion;

public interface CompletionListener
{
    void onComplete(Throwable th);
}
package completion;

/** Told once a promise is done; the error is null when it succeeded. */
public interface CompletionListener {
  void onComplete(Throwable error);
}
