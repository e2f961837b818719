/*
 * Told when work finishes: the error, or null on success.
 */
package completion;

public interface CompletionListener
{
    void onComplete(Throwable th);
}
