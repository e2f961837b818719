package app.tasks

import android.os.Looper
import app.reactive.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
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
        val single = TaskSubscriber { -> Thread.currentThread().also { upstream = it } }

        Singles.subscribeOnObserveOn(Schedulers.worker(), single, Schedulers.main())
            .subscribe({ throw it }, { delivery = Thread.currentThread() })
        val deadline = System.currentTimeMillis() + 5000
        while (delivery == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertNotEquals(main, upstream)
        assertEquals(main, delivery)
    }
}
