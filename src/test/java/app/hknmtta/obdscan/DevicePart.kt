package app.hknmtta.obdscan

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.PersistableBundle
import android.service.notification.StatusBarNotification
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.TextView
import device.BluetoothEnableScreen
import device.ObdAdapter
import java.io.IOException
import java.io.InputStream
import java.io.PrintStream
import org.json.JSONObject
import org.json.JSONTokener
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers

/**
 * The device's part of a run, done as the system would: the activities the app starts (created and
 * resumed, their results sent back to the activity that asked), the jobs it schedules, the Bluetooth
 * adapter (SystemBluetooth.kt) with two OBD adapters in range, one paired, each at the other end of its
 * links, the notifications the app posts, and the user's taps and typing on the top window.
 */
class DevicePart(private val out: PrintStream) {
    private val app = RuntimeEnvironment.getApplication()
    private val bluetooth = adapter()
    private class Shown(val controller: ActivityController<out Activity>, val requester: Activity?, val request: Intent?) {
        val activity: Activity get() = controller.get()
        var stopped = false
    }

    private val activities = ArrayList<Shown>()

    /** Set by Activity.startActivityForResult on the activity that asks (request code 0 or more). */
    private val askedForResult = Activity::class.java.getDeclaredField("mStartedActivity").apply { isAccessible = true }

    init {
        // The user granted the Bluetooth permissions; the system's enable screen answers its request.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        val enableScreen = ComponentName("com.android.settings", BluetoothEnableScreen::class.java.name)
        shadowOf(app.packageManager).addActivityIfNotPresent(enableScreen)
        shadowOf(app.packageManager).addIntentFilterForActivity(enableScreen, IntentFilter(BluetoothAdapter.ACTION_REQUEST_ENABLE))
        // The adapter is on, with the address that the system gives an app (it cannot hold LOCAL_MAC_ADDRESS).
        shadowOf(bluetooth).setState(BluetoothAdapter.STATE_ON)
        shadowOf(bluetooth).setAddress("02:00:00:00:00:00")
        for (obd in inRange) {
            val device = bluetooth.getRemoteDevice(obd.address)
            shadowOf(device).setName(obd.name)
            shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC)
        }
        pair(inRange.first())
    }

    /** The first activity, started by the launcher. */
    fun <T : Activity> launch(type: Class<T>): T =
        Robolectric.buildActivity(type).setup().also { activities += Shown(it, null, null) }.get()

    /** One turn of the device: starts and ends activities, runs the jobs that are due. */
    fun step() {
        while (true) {
            // Each start is kept twice (with its request code, and plain): both are taken.
            val started = activities.firstOrNull()?.let { shadowOf(it.activity).nextStartedActivityForResult } ?: break
            shadowOf(app).nextStartedActivity
            start(started.intent, started.requestCode)
        }
        activities.lastOrNull { it.activity.isFinishing }?.let { end(it) }
        runJobs(false)
        printNotifications()
    }

    private fun start(intent: Intent, requestCode: Int) {
        val component = intent.component
            ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.let { ComponentName(it.packageName, it.name) }
        val type = component?.let { runCatching { Class.forName(it.className) }.getOrNull() }
        if (type == null || !Activity::class.java.isAssignableFrom(type)) {
            out.println("no activity answers $intent")
            return
        }
        val requester = if (requestCode < 0) null
            else activities.lastOrNull { askedForResult.getBoolean(it.activity) }?.activity?.also { askedForResult.setBoolean(it, false) }
                ?: activities.lastOrNull()?.activity
        val below = activities.lastOrNull()
        below?.controller?.pause()
        out.println("activity ${type.name}")
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(type as Class<Activity>, Intent(intent).setComponent(component))
        // The system names the activity that asked to the one started for its result.
        requester?.let { shadowOf(controller.get()).setCallingActivity(it.componentName) }
        controller.setup()
        activities += Shown(controller, requester, intent.takeIf { requestCode >= 0 })
        val translucent = controller.get().theme.obtainStyledAttributes(intArrayOf(android.R.attr.windowIsTranslucent))
            .run { getBoolean(0, false).also { recycle() } }
        if (below != null && !translucent) {
            below.controller.stop()
            below.stopped = true
        }
    }

    /** A finished activity: the one beneath comes back, after the result reaches the one that asked. */
    private fun end(shown: Shown) {
        val top = shown === activities.last()
        activities.remove(shown)
        if (top) shown.controller.pause()
        val next = activities.lastOrNull()?.takeIf { top }
        if (next != null && next.stopped) {
            next.controller.restart()
            next.stopped = false
        }
        if (shown.requester != null && !shown.requester.isDestroyed) {
            val finished = shadowOf(shown.activity)
            shadowOf(shown.requester).receiveResult(shown.request, finished.resultCode, finished.resultIntent)
        }
        next?.controller?.resume()
        if (!shown.stopped) shown.controller.stop()
        shown.controller.destroy()
        out.println("activity ${shown.activity.javaClass.name} finished")
    }

    // --- the user's part on the top window

    /** The top activity's last shown dialog, above its own window whatever the order they were added in. */
    private fun topWindow(): View? {
        val top = activities.lastOrNull()?.activity ?: return null
        val token = top.window.attributes.token
        return WindowManagerGlobal.getInstance().windowViews.lastOrNull {
            val params = it.layoutParams as? WindowManager.LayoutParams
            it.visibility == View.VISIBLE && it.isAttachedToWindow && params != null && params.token == token &&
                params.type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION
        } ?: top.window.decorView
    }

    private fun shownViews(): List<View> {
        val views = ArrayList<View>()
        fun walk(view: View) {
            if (!view.isShown) return
            views += view
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        topWindow()?.let { walk(it) }
        return views
    }

    private fun idName(view: View): String? =
        if (view.id == View.NO_ID) null else runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()

    /** Prints the top window's shown views that have an id or a text: id name, class, text. */
    fun screen() {
        for (view in shownViews()) {
            val id = idName(view)
            val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotEmpty() }
            if (id != null || text != null) {
                out.println(listOfNotNull(id ?: "-", view.javaClass.simpleName, text?.let { JSONObject.quote(it) }).joinToString(" "))
            }
        }
    }

    private fun shownView(id: String): View? = shownViews().firstOrNull { idName(it) == id }.also {
        if (it == null) out.println("no shown view $id")
    }

    /**
     * Clicks the first shown view with that id name; else, or for a quoted text, the nearest clickable
     * view that holds the first shown view with that text.
     */
    fun tap(target: String) {
        val views = shownViews()
        val byId = views.takeUnless { target.startsWith("\"") }?.firstOrNull { idName(it) == target }
        if (byId != null) {
            byId.performClick()
            return
        }
        val text = if (target.startsWith("\"")) JSONTokener(target).nextValue().toString() else target
        var view: View? = views.firstOrNull { (it as? TextView)?.text?.toString() == text }
        while (view != null && !view.isClickable) view = view.parent as? View
        view?.performClick() ?: out.println("no shown view $target")
    }

    fun type(id: String, text: String) {
        val view = shownView(id) ?: return
        if (view is TextView && view.onCheckIsTextEditor()) view.text = text else out.println("$id is no entry field")
    }

    // --- notifications

    private val notifications = app.getSystemService(NotificationManager::class.java)
    private val posted = ArrayList<StatusBarNotification>()

    /** Prints each notification the app posted since the last turn. */
    private fun printNotifications() {
        for (shown in notifications.activeNotifications) {
            if (posted.any { it.notification === shown.notification }) continue
            posted += shown
            val extras = shown.notification.extras
            out.println("notification ${shown.id} ${extras.getCharSequence(Notification.EXTRA_TITLE)}: ${extras.getCharSequence(Notification.EXTRA_TEXT)}")
        }
    }

    /** Taps the newest notification: its intent goes to a running activity of the class it names as a new intent, else starts one. */
    fun tapNotification() {
        val active = notifications.activeNotifications
        val newest = posted.lastOrNull { shown -> active.any { it.notification === shown.notification } } ?: return out.println("no notification")
        if (newest.notification.flags and Notification.FLAG_AUTO_CANCEL != 0) notifications.cancel(newest.tag, newest.id)
        val intent = shadowOf(newest.notification.contentIntent).savedIntent
        val type = app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name
        val running = activities.lastOrNull { it.activity.javaClass.name == type } ?: return start(intent, -1)
        out.println("activity $type new intent")
        running.controller.newIntent(intent)
    }

    // --- scheduled jobs

    private val scheduler = app.getSystemService(JobScheduler::class.java)
    private val scheduledAt = HashMap<JobInfo, Long>()
    private val dueAt = HashMap<JobInfo, Long>()
    private val attempts = HashMap<JobInfo, Int>()

    private class Running(val job: JobInfo, val controller: ServiceController<out JobService>)

    private val running = HashMap<Int, Running>()

    /** Starts each pending job that is due (all of them when [now]), and ends those that finished. */
    fun runJobs(now: Boolean) {
        for (run in running.values.toList()) {
            val service = shadowOf(run.controller.get())
            if (service.isJobFinished) finish(run, service.isRescheduleNeeded)
        }
        val time = System.currentTimeMillis()
        for (job in scheduler.allPendingJobs) {
            if (job.id in running) continue
            val due = dueAt[job] ?: (scheduledAt.getOrPut(job) { time } + if (job.isPeriodic) 0 else job.minLatencyMillis)
            if (now || time >= due) runJob(job)
        }
    }

    private fun runJob(job: JobInfo) {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(job.service.className) as Class<JobService>
        val controller = Robolectric.buildService(type).create()
        out.println("job ${job.id} ${type.name} started")
        val run = Running(job, controller)
        running[job.id] = run
        if (!controller.get().onStartJob(parameters(job))) finish(run, false)
    }

    private fun finish(run: Running, reschedule: Boolean) {
        running.remove(run.job.id)
        run.controller.destroy()
        out.println("job ${run.job.id} finished" + if (reschedule) ", to be run again" else "")
        val job = run.job
        val time = System.currentTimeMillis()
        if (reschedule) {
            val attempt = (attempts[job] ?: 0) + 1
            attempts[job] = attempt
            val backoff = if (job.backoffPolicy == JobInfo.BACKOFF_POLICY_LINEAR) job.initialBackoffMillis * attempt
                else job.initialBackoffMillis shl (attempt - 1).coerceAtMost(20)
            dueAt[job] = time + backoff
        } else if (job.isPeriodic) {
            attempts.remove(job)
            dueAt[job] = time + job.intervalMillis
        } else if (scheduler.getPendingJob(job.id) == job) {
            scheduler.cancel(job.id)
        }
    }

    /** The job's parameters as the system hands them: its id and extras (the constructor is not public). */
    private fun parameters(job: JobInfo): JobParameters {
        val constructor = JobParameters::class.java.declaredConstructors.maxBy { it.parameterCount }
        constructor.isAccessible = true
        var id: Any? = job.id
        val args = constructor.parameterTypes.map {
            when (it) {
                Int::class.javaPrimitiveType -> (id ?: 0).also { id = null }
                Long::class.javaPrimitiveType -> 0L
                Boolean::class.javaPrimitiveType -> false
                PersistableBundle::class.java -> job.extras
                Bundle::class.java -> job.transientExtras
                else -> null
            }
        }
        return constructor.newInstance(*args.toTypedArray()) as JobParameters
    }

    // --- the OBD adapters in range, the first one paired

    private fun pair(obd: ObdAdapter) {
        val device = bluetooth.getRemoteDevice(obd.address)
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED)
        shadowOf(bluetooth).setBondedDevices(setOf(device))
    }

    /** The device in range at [address] connects to the app's newest listening server. */
    fun incoming(address: String) {
        val obd = inRange.firstOrNull { it.address == address } ?: return out.println("no device in range at $address")
        val servers = (shadowOf(bluetooth) as SystemBluetoothAdapter).servers
        val server = synchronized(servers) { servers.lastOrNull { !ReflectionHelpers.getField<Boolean>(shadowOf(it), "closed") } }
            ?: return out.println("no listening server")
        serve(obd, shadowOf(server).deviceConnected(bluetooth.getRemoteDevice(address)))
    }

    companion object {
        /** The devices in range of the phone: the OBD adapter that a run pairs, and a second one. */
        val inRange = listOf(ObdAdapter(), ObdAdapter("OBDII-2", "00:1D:A5:02:47:1C", -71))

        /**
         * The RFCOMM socket that [device] gives a connection: the adapter in range at its address answers
         * at its other end; with none there, or Bluetooth off, connecting fails as on a device.
         */
        fun link(device: BluetoothDevice): BluetoothSocket {
            val socket = Shadow.newInstanceOf(BluetoothSocket::class.java)
            ReflectionHelpers.setField(socket, "mDevice", device)
            val obd = inRange.firstOrNull { it.address == device.address }
            if (obd != null && adapter().isEnabled) {
                serve(obd, socket)
            } else {
                shadowOf(socket).setConnectException(IOException("read failed, socket might closed or timeout, read ret: -1"))
                socket.close()
            }
            return socket
        }

        /** The adapter answers at the other end of [socket] until the phone closes it. */
        private fun serve(obd: ObdAdapter, socket: BluetoothSocket) {
            val ends = shadowOf(socket)
            // What the phone writes, from its connect until it closes the connection.
            val state = { ReflectionHelpers.getField<Any>(ends, "state").toString() }
            val fromPhone = object : InputStream() {
                override fun read(): Int {
                    while (state() == "INIT") Thread.sleep(10)
                    while (ends.outputStreamSink.available() == 0) {
                        if (state() == "CLOSED") return -1
                        Thread.sleep(10)
                    }
                    return ends.outputStreamSink.read()
                }
            }
            Thread { obd.serve(fromPhone, ends.inputStreamFeeder) }.apply { isDaemon = true }.start()
        }
    }
}
