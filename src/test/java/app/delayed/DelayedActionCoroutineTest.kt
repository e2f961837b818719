package app.delayed

import androidx.datastore.preferences.core.longPreferencesKey
import app.tasks.dataStore
import com.vk.push.core.base.DelayedAction
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class DelayedActionCoroutineTest {

    @Test
    fun theActionRunsAfterItsDelayAndTheStoringModeWritesTheValue() {
        var ran = false
        runBlocking { DelayedActionCoroutine(5L, DelayedAction { ran = true }).invoke(this) }
        assertTrue(ran)

        val context = RuntimeEnvironment.getApplication()
        val stored = runBlocking {
            DelayedActionCoroutine("lastRun", context, 42L).invoke(this)
            context.dataStore.data.first()[longPreferencesKey("lastRun")]
        }
        assertEquals(42L, stored)
    }
}
