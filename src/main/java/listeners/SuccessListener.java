package listeners;

/** Told the value of a task that finished well. */
public interface SuccessListener {
  void onSuccess(Object result);
}
