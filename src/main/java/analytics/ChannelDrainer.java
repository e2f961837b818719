/*
 * Empties an EventQueue in one locked pass, one poll at a time until a final status: Sent batches
 * go to the sink EventStore's save and Rejected batches go to EventProcessor.dispatchAll.
 */
package analytics;

import kotlin.NoWhenBranchMatchedException;
import state.PollResult;

public final class ChannelDrainer
{
    public static final Object LOCK = new Object();

    public final EventStore sink;

    public final EventQueue source;

    public final EventProcessor rejected;

    /** Forwards queued batches until the queue reports one of the final statuses. */
    public final void drain()
        throws Throwable
    {
        // LOCK is static, so drains from all instances run one at a time, even over different
        // queues.
        synchronized (LOCK) {
            while (true) {
                PollResult result = source.poll();
                if (result instanceof Sent) {
                    sink.save( ((Sent) result).values );
                }
                else if (result instanceof Rejected) {
                    // An exception from dispatchAll ends the drain with that exception; the lock
                    // is released on the way out.
                    rejected.dispatchAll( ((Rejected) result).values );
                }
                else {
                    // OK and FAILED both end the loop. Any other result that is not a batch throws
                    // NoWhenBranchMatchedException.
                    if (result.equals( FinalStatus.FAILED )) {
                        return;
                    }
                    if (result.equals( FinalStatus.OK )) {
                        return;
                    }
                    throw new NoWhenBranchMatchedException();
                }
            }
        }
    }

    public ChannelDrainer(
        EventStore sink,
        EventQueue source,
        EventProcessor processor
    )
    {
        // getClass on each argument throws NullPointerException here rather than at the first
        // drain.
        sink.getClass();
        source.getClass();
        processor.getClass();
        this.sink = sink;
        this.source = source;
        rejected = processor;
    }
}
