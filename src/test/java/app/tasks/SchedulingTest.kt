/*
 * Checks thread handoff with Robolectric's main looper for two chains. The first is a Single built
 * with subscribeOnObserveOn. The second is an Observable made from a StateFlow and passed through
 * filter, map, observeOn and takeOne. Work done on other threads reaches the main looper only when
 * the test drains it.
 */
package app.tasks

import android.os.Looper
import app.reactive.Schedulers
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SchedulingTest {

    @Test
    fun subscribeOnRunsUpstreamOnTheWorkerAndObserveOnDeliversOnTheMainLooper() {
        val main = Looper.getMainLooper().thread
        var upstream: Thread? = null
        var delivery: Thread? = null
        // Records the thread the upstream body ran on and returns it as the value.
        val single = TaskSubscriber { -> Thread.currentThread().also { upstream = it } }

        Singles.subscribeOnObserveOn(Schedulers.worker(), single, Schedulers.main())
            .subscribe({ throw it }, { delivery = Thread.currentThread() })
        // Polls for up to five seconds, draining the main looper each round, because the worker
        // posts its result there from another thread.
        val deadline = System.currentTimeMillis() + 5000
        while (delivery == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertNotEquals(main, upstream)
        assertEquals(main, delivery)
    }

    @Test
    fun stateFlowObservableFiltersMapsTakesOneAndDeliversOnTheMainLooper() {
        val state = MutableStateFlow(1)
        val seen = mutableListOf<Any?>()
        val threads = mutableSetOf<Thread>()
        val first = mutableListOf<Any?>()
        var completed = false

        // Only odd values pass, and they are multiplied by 10: 1 gives 10, 2 is dropped, 3 gives
        // 30. After dispose, 5 must not arrive.
        val subscription = state.asObservable().filter { (it as Int) % 2 == 1 }.map { (it as Int) * 10 }
            .observeOn(Schedulers.main()).subscribe { seen.add(it); threads.add(Thread.currentThread()) }
        // takeOne sees the StateFlow's current value 1 at once and completes, so later values
        // never reach first.
        state.asObservable().takeOne().subscribe(onComplete = { completed = true }) { first.add(it) }
        state.value = 2
        state.value = 3
        shadowOf(Looper.getMainLooper()).idle()
        subscription.dispose()
        state.value = 5
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf<Any?>(10, 30), seen)
        assertEquals(setOf(Looper.getMainLooper().thread), threads)
        assertEquals(listOf<Any?>(1), first)
        assertTrue(completed)
    }
}
