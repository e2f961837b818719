/*
 * Covers TaskSubscriber and the Singles helpers: single delivery of a success or an error,
 * dispose, timeout, delay, blockingGet, and AsyncResult listeners. The subscribe helpers take the
 * error callback before the success callback. values and errors collect what each test's callbacks
 * receive and are checked at the end.
 */
package app.tasks

import app.results.AsyncResult
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class SingleTest {
    private val values = mutableListOf<Any?>()
    private val errors = mutableListOf<Throwable>()

    @Test
    fun successAndErrorReachTheirCallbackOnce() {
        val failure = IllegalStateException("boom")
        // After the first onSuccess the emitter is finished, so the second success and the error
        // are ignored.
        Singles.subscribe(TaskSubscriber { e: Emitter -> e.onSuccess(1); e.onSuccess(2); e.onError(failure) },
            { errors.add(it) }, { values.add(it) })
        // A body that throws delivers the thrown exception to the error callback.
        Singles.subscribe(TaskSubscriber { -> throw failure }, { errors.add(it) }, { values.add(it) })

        assertEquals(listOf<Any?>(1), values)
        assertEquals(listOf(failure), errors)
    }

    @Test
    fun disposeStopsDeliveryAndRunsTheDisposeAction() {
        lateinit var emitter: Emitter
        var disposeActions = 0
        var cancellables = 0
        // Source takes the body and a dispose action. The body registers a cancellable and keeps
        // the emitter so the test can emit after dispose.
        val source = Source(TaskSubscriber { e: Emitter -> e.setCancellable { cancellables++ }; emitter = e }) { disposeActions++ }

        val subscription = source.subscribe({ errors.add(it) }, { values.add(it) })
        subscription.dispose()
        // A second dispose must run neither action again, and an emission after dispose reaches
        // neither callback.
        subscription.dispose()
        emitter.onSuccess("late")

        assertEquals(1, disposeActions)
        assertEquals(1, cancellables)
        assertTrue(values.isEmpty() && errors.isEmpty())
    }

    @Test
    fun timeoutFailsWithItsMessage() {
        val never = TaskSubscriber { _: Emitter -> }

        val error = assertThrows(TimeoutException::class.java) {
            // The body never emits, so the timeout fires after 50 ms and blockingGet throws its
            // TimeoutException.
            Singles.timeout(never, 50, TimeUnit.MILLISECONDS).blockingGet()
        }
        assertEquals("No value after timeout 50 MILLISECONDS", error.message)
    }

    @Test
    fun delayDeliversAfterItsTime() {
        val start = System.nanoTime()

        assertEquals("v", Singles.delay(TaskSubscriber { -> "v" }, 200).blockingGet())
        // nanoTime is a monotonic clock, so this proves at least 200 ms passed before the value
        // came.
        assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(200))
    }

    @Test
    fun blockingGetReturnsTheValueAndRethrowsTheError() {
        val failure = IllegalArgumentException("bad")

        assertEquals(7, TaskSubscriber { -> 7 }.blockingGet())
        // blockingGet must rethrow the same exception object, not a wrapper.
        assertSame(failure, assertThrows(IllegalArgumentException::class.java) {
            TaskSubscriber { -> throw failure }.blockingGet()
        })
    }

    @Test
    fun asyncResultTellsEachListenerItsOwnOutcomeAlsoAfterTheEnd() {
        val failure = IllegalStateException("scheme")
        AsyncResult.of(TaskSubscriber { -> "v" }).addListeners({ values.add(it) }, { errors.add(it) })
        val failed = AsyncResult()
        // Once an error is set, a later setResult is ignored. Listeners added after the end still
        // get the stored outcome, and a null callback for a side is skipped.
        failed.setError(failure)
        failed.setResult("late")

        failed.addListeners({ values.add(it) }, null)
        failed.addListeners(null, { errors.add(it) })

        assertEquals(listOf<Any?>("v"), values)
        assertEquals(listOf(failure), errors)
    }
}
