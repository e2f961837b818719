package listeners;

/** Told the error of a task that failed. */
public interface FailureListener {
  void onFailure(Throwable throwable);
}
