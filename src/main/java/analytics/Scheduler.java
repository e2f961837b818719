/*
 * Runs commands on a single background thread. schedule wraps the command in DelayedTask kind 1
 * and returns a CancellableHandle kind 0 over the future, while execute submits DelayedTask kind 0
 * with no handle.
 */
package analytics;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import core.Disposable;
import kotlin.jvm.functions.Function0;

public final class Scheduler
    implements app.reactive.Scheduler
{
	/**
	 * One core thread, so commands never run in parallel.
	 */
	public final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(
		1
	);

    @Override
    public final Disposable schedule(
        long delay,
        TimeUnit timeUnit,
        final Function0 command
    )
    {
		timeUnit.getClass();
		final DelayedTask task2 = new DelayedTask(
            1,
            command
        );
		final ScheduledFuture future = executor.schedule(
            task2,
            delay,
            timeUnit
        );
		final Disposable bg = new CancellableHandle(
            future,
            0
        );
		return bg;
    }

    @Override
    public final void execute(
        Function0 command
    )
    {
		final DelayedTask task2 = new DelayedTask(
            0,
            command
        );
		// submit's Future is dropped, so this task can't be cancelled and anything it throws is
		// kept in that future.
		executor.submit( task2 );
    }
}
