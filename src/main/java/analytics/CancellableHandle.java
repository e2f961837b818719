/*
 * Gives a Disposable whose dispose acts at most once, guarded by an AtomicBoolean compareAndSet so
 * repeated or concurrent calls do nothing after the first. Kinds 0 and 1 cancel a ScheduledFuture;
 * any other kind empties an AtomicReference and disposes what it held.
 */
package analytics;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import core.Disposable;

public final class CancellableHandle
    implements Disposable
{
    public final int kind;

	public final Object handle;

    public final AtomicBoolean cancelled;

    @Override
    public final void dispose()
    {
        switch (kind) {
            case 1:
                // cancel(false) stops a task that hasn't started but lets one already running
                // finish.
                if (cancelled.compareAndSet( false,
                    true ))
                {
                    ( (ScheduledFuture) handle ).cancel( false );
                }
                return;
            case 0:
                if (cancelled.compareAndSet( false,
                    true ))
                {
                    ( (ScheduledFuture) handle ).cancel( false );
                }
                return;
            default:
                if (cancelled.compareAndSet( false,
                    true ))
                {
                    // getAndSet(null) removes the target so nothing can dispose it again; if none
                    // was ever set, dispose only flips the flag.
                    final Disposable handleField = (Disposable) ( ((AtomicReference) this.handle).getAndSet( null ) );
                    if (handleField != null) {
                        handleField.dispose();
                    }
                }
                return;
        }
    }

    public CancellableHandle(
        ScheduledFuture scheduledFuture,
        int kind
    )
    {
        this.kind = kind;
        switch (kind) {
            case 1:
                cancelled = new AtomicBoolean();
                handle = scheduledFuture;
                return;
            default:
                cancelled = new AtomicBoolean();
                handle = scheduledFuture;
                return;
        }
    }

    /**
     * The Scheduler argument is not kept; the reference starts empty.
     */
    public CancellableHandle(
        Scheduler schedulerService
    )
    {
        kind = 2;
        cancelled = new AtomicBoolean( false );
        handle = new AtomicReference( null );
    }
}
