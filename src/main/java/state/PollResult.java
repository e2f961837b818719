package state;

/**
 * What one poll of the metrics queue yields: a sent batch, a rejected batch or a final status.
 */
public abstract class PollResult
{
}
