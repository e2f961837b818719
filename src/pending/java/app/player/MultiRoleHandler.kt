package app.player

// Parked members and kind branches of MultiRoleHandler (see the class in src/main/java); they go back into
// the class once their classes exist (branches into its when). Imports they need:
// Back in the class: the (Context, kind) constructor (play-services-basement string resource reader).
// Back in the class: kind 3 (push token deletion: its constructor and requestPushTokenDeletion, over the push SDK
// token storage stand-ins stubs/b3/PushTokenStorage and stubs/rh/LocalTokenDeletion).
// Back in the class (second round): kind 23, its constructor and getClientAvailability (play-services-base
// GoogleApiAvailabilityCache: Api.Client, GoogleApiAvailabilityLight).
// Dropped (library code nothing constructs): kind 16, its constructor and setShadowPadding (CardView's
// delegate on the view's package-private fields).
import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.SoundPool
import android.os.Bundle
import android.os.IBinder
import android.os.Messenger
import android.os.RemoteException
import android.util.Log
import android.util.SparseIntArray
import app.hknmtta.obdscan.R
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import io.flutter.plugin.common.EventChannel
import dev.fluttercommunity.plus.share.SharePlusPendingIntent
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

// kind header (its supertypes) of the class
class MultiRoleHandler : o2.h_2, EventChannel.StreamHandler, o5.a_2, oi.i_2, o5.g_2, kb.o_2, o5.c_2, s6.c_2 {

// kind 14 (int constructor) of the class
// Identity: unidentified library (a 16 KiB ByteBuffer with an R8-named k5.p2_2 helper over this); nothing builds MultiRoleHandler(14).
            14 -> {
                secondary = k5.p2_2(this)
                // A 16384-byte (16 KiB) buffer.
                primary = ByteBuffer.allocate(16384)
            }

// kind 5 (GMS MessengerIpcClient), its constructor of the class
    @Throws(RemoteException::class)
    constructor(binder: IBinder) {
        kind = 5
        val descriptor = binder.interfaceDescriptor
        // Exactly one of primary and secondary ends up non-null, and which one tells callers the
        // descriptor that was matched. Any other descriptor fails the constructor.
        if (descriptor == "android.os.IMessenger") {
            primary = Messenger(binder)
            secondary = null
        } else {
            if (descriptor != "com.google.android.gms.iid.IMessengerCompat") {
                Log.w("MessengerIpcClient", "Invalid interface descriptor: $descriptor")
                throw RemoteException()
            }
            secondary = o4.e(binder)
            primary = null
        }
    }

// kind 15 (GMS Api), its constructor of the class
    constructor(name: String, value: wf.m_2, options: q4.c_2) {
        kind = 15
        secondary = name
        primary = value
    }

// kind 19 (GMS zaad listener), its constructor of the class
    constructor(owner: MultiRoleHandler, source: o5.h_2) {
        kind = 19
        primary = source
        secondary = owner
    }

// kind 13 (share_plus), its constructor of the class
    constructor(share: v7.d_2, manager: pa.b_2) {
        kind = 13
        primary = share
        secondary = manager
    }

// kind 7 (audioplayers MediaPlayer), its constructor of the class
    constructor(wrappedPlayer: oi.o_2) {
        kind = 7
        primary = wrappedPlayer
        val player = MediaPlayer()
        player.setOnPreparedListener(oi.c_2(wrappedPlayer))
        player.setOnCompletionListener(oi.d_2(wrappedPlayer))
        player.setOnSeekCompleteListener(oi.e(wrappedPlayer))
        player.setOnErrorListener(oi.f_2(wrappedPlayer))
        player.setOnBufferingUpdateListener(oi.g_2())
        player.setAudioAttributes(wrappedPlayer.c.a())
        secondary = player
    }

// kind 1, its constructor of the class
// Identity: unidentified library pair (R8 names mb.a_2, q8.c_2; installs ke.a_2(7, this) as q8.c_2.b); no other file names these classes; nothing constructs kind 1.
    constructor(first: mb.a_2, second: q8.c_2) {
        kind = 1
        primary = first
        secondary = second
        // This instance is handed to second before the constructor returns.
        second.b = ke.a_2(7, this)
    }

// kind 2, its constructor of the class
// Identity: unidentified library (o2.b_2 source behind a kind-0 lock and map; o2.h_2 is among the header supertypes); nothing constructs kind 2.
    constructor(source: o2.b_2) {
        kind = 2
        // A kind-0 instance takes the else branch of the int constructor, so the secondary holds a
        // ReentrantLock and a LinkedHashMap.
        val lockedMap = MultiRoleHandler(0)
        primary = source
        secondary = lockedMap
    }

// kind 8 (audioplayers SoundPool), its constructor of the class
    constructor(logger: ni.c_2) {
        kind = 8
        primary = logger
        secondary = HashMap<AudioAttributes, oi.n_2>()
    }

// kind 4 (audioplayers events), its constructor of the class
    constructor(channel: kb.i_2) {
        kind = 4
        primary = channel
        channel.b0(this)
    }

// kind 7: a, b; c (unidentified); d of the class
    override fun a() {
        (secondary as MediaPlayer).pause()
    }

    override fun b(looping: Boolean) {
        (secondary as MediaPlayer).isLooping = looping
    }

    override fun c(): Any {
        val context = ((primary as ke.a_2).b as k5.p4_2).a
        val value = (secondary as s6.c_2).c()
        return r6.j(context, value as r6.k_2)
    }

    override fun d(audioContext: ni.a_2) {
        val player = secondary as MediaPlayer
        player.setAudioAttributes(audioContext.a())
        // The wake mode is only set here and is never cleared by this method.
        if (audioContext.b) {
            val context = (primary as oi.o_2).a.b
            // 1 = partial wake lock
            player.setWakeMode(context.applicationContext, 1)
        }
    }

// kind 4: onListen of the class
    override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
        when (kind) {
            4 -> secondary = events
        }
    }

// kind 7: f, g, getDuration, h, i; j (cloudmessaging Rpc) of the class
    override fun f() {
        (secondary as MediaPlayer).prepareAsync()
    }

    override fun g(position: Int) {
        (secondary as MediaPlayer).seekTo(position)
    }

    override fun getDuration(): Int? {
        val duration = (secondary as MediaPlayer).duration
        // MediaPlayer reports -1 when no duration is available, which becomes null here.
        return if (duration == -1) null else duration
    }

    override fun h(left: Float, right: Float) {
        (secondary as MediaPlayer).setVolume(left, right)
    }

    override fun i(source: pi.c_2) {
        // MediaPlayer accepts a new data source only after a reset, so the player is reset before
        // the source configures it.
        reset()
        source.a(secondary as MediaPlayer)
    }

    override fun j(task: Task<*>): Any {
        val rpc = primary as o4.c_2
        val data = secondary as Bundle
        // When task.g() is false the task is returned unchanged. The request is re-sent with the
        // stored data only when the result bundle carries "google.messenger".
        if (!task.g()) {
            return task
        }
        val bundle = task.e() as Bundle?
        return if (bundle != null && bundle.containsKey("google.messenger")) rpc.b(data).h(g7.d_2.c, k5.c0_2.l) else task
    }

// kind 9 and else (Crashlytics): k of the class
    override fun k(result: Any?): o5.o_2? {
        var task: o5.o_2? = null
        when (kind) {
            9 -> {
                val settings = result as x7.b_2?
                val owner = secondary as p7.m_2
                val controller = owner.f
                val sendTask: o5.o_2
                // Null settings complete with a null result instead of failing the send.
                if (settings == null) {
                    Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null)
                    sendTask = a.a_2.p(null)
                } else {
                    val reportsTask = p7.o_2.b(controller)
                    val coordinator: p7.e0_2 = controller.m
                    val executor = controller.e.a_3
                    // The string in primary is passed on only when owner.e is set.
                    sendTask = a.a_2.L(Arrays.asList<Task<*>>(reportsTask, coordinator.h(if (owner.e) primary as String? else null, executor)) as List<*>)
                }
                return sendTask
            }
            else -> {
                val send = result as Boolean
                val controller = secondary as p7.o_2
                if (!send) {
                    // Level 2 is VERBOSE and level 3 is DEBUG.
                    if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                        Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null)
                    }
                    // Declining removes the files that pass the filter in the file store, then
                    // every file in the three report directories, before completing controller.r.
                    val fileStore = controller.g
                    val filter: p7.h_2 = p7.o_2.t
                    for (file in v7.d_2.i((fileStore.c as File).listFiles(filter)) as List<File>) {
                        file.delete()
                    }
                    val reportStore = controller.m.b.b
                    v7.b_2.b(v7.d_2.i((reportStore.e as File).listFiles()))
                    v7.b_2.b(v7.d_2.i((reportStore.f as File).listFiles()))
                    v7.b_2.b(v7.d_2.i((reportStore.g as File).listFiles()))
                    controller.r.d(null)
                    task = a.a_2.p(null)
                } else {
                    if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                        Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null)
                    }
                    val granted = send
                    val arbiter: p7.y_2 = controller.b
                    if (granted) {
                        (arbiter.g as o5.h_2).d(null)
                        task = (primary as Task<*>).h(controller.e.a_3, ka.d_2(11, this))
                    } else {
                        throw IllegalStateException("An invalid data collection token was used.")
                    }
                }
                return task
            }
        }
    }

// kind 7: l, m, n of the class
    override fun l(): Boolean {
        val duration = getDuration()
        // No duration and a zero duration are treated alike.
        return duration == null || duration == 0
    }

    override fun m(rate: Float) {
        val player = secondary as MediaPlayer
        player.playbackParams = player.playbackParams.setSpeed(rate)
    }

    override fun n(): Int? {
        return (secondary as MediaPlayer).currentPosition
    }

// kind 4: onCancel of the class
    override fun onCancel(arguments: Any?) {
        when (kind) {
            4 -> secondary = null
        }
    }

// kind 19 and else (GMS): onComplete of the class
    override fun onComplete(task: Task<*>) {
        when (kind) {
            19 -> {
                ((secondary as MultiRoleHandler).secondary as MutableMap<Any?, Any?>).remove(primary as o5.h_2)
            }
            else -> {
                val service = primary as s6.o_2
                val source = secondary as o5.h_2
                synchronized(service.f) {
                    service.e.remove(source)
                }
            }
        }
    }

// kind 13 (share_plus): onMethodCall of the class
    override fun onMethodCall(call: kb.n_2, result: kb.p) {
        val arguments = call.b
        if (arguments is Map<*, *>) {
            val manager = secondary as pa.b_2
            val calledBack = manager.c as AtomicBoolean
            if (calledBack.compareAndSet(true, false)) {
                SharePlusPendingIntent.a = ""
                calledBack.set(false)
                manager.b = result as jb.j
            } else {
                // A result still waiting from an earlier call is answered with the "unavailable"
                // marker before it is replaced, so at most one result is held at a time.
                val pending = manager.b
                if (pending != null) {
                    pending.success("dev.fluttercommunity.plus/share/unavailable")
                }
                SharePlusPendingIntent.a = ""
                calledBack.set(false)
                manager.b = result as jb.j
            }
            if (call.a == "share") {
                val share = primary as v7.d_2
                val onShared = ja.c_2(3, this, result as jb.j)
                yc.z_2.o(share.d as dd.d_2, null, cd.e(share, onShared, arguments, null, 2), 3)
                return
            }
            (result as jb.j).a()
            return
        }
        // Arguments that are not a Map are rejected before any pending result is touched.
        throw IllegalArgumentException("Map arguments expected")
    }

// kind createMarker (Crashlytics) of the class
    fun createMarker() {
        val name = primary as String
        try {
            val fileStore = secondary as v7.d_2
            // createNewFile returns false for an existing file, so an existing marker is not an
            // error. An IOException is only logged.
            File(fileStore.c as File, name).createNewFile()
        } catch (e: IOException) {
            Log.e("FirebaseCrashlytics", "Error creating marker: $name", e)
        }
    }

// kind 8: createSoundPool of the class
    fun createSoundPool(audioContext: ni.a_2) {
        val attributes = audioContext.a()
        val pools = secondary as HashMap<AudioAttributes, oi.n_2>
        // One pool per distinct AudioAttributes. Repeated calls with equal attributes reuse the
        // existing pool.
        if (!pools.containsKey(attributes)) {
            // Each pool can play up to 32 streams at once.
            val pool = SoundPool.Builder().setAudioAttributes(attributes).setMaxStreams(32).build()
            (primary as ni.c_2).b("Create SoundPool with $attributes")
            val wrapper = oi.n_2(pool)
            pool.setOnLoadCompleteListener(oi.j(this, wrapper))
            pools[attributes] = wrapper
        }
    }

// kind 7: release, reset of the class
    override fun release() {
        val player = secondary as MediaPlayer
        // The player is reset before it is released.
        player.reset()
        player.release()
    }

    override fun reset() {
        (secondary as MediaPlayer).reset()
    }

// kind 4: sendError of the class
    fun sendError(code: String?, message: String?, details: Any?) {
        val sink = secondary as kb.g_2?
        if (sink != null) {
            val owner = sink.b
            // Forwards only while the sink's flag is clear and the sink is still the one held in
            // its owner's reference. A sink that has been replaced therefore sends nothing.
            if (!sink.a.get() && (owner.c as AtomicReference<*>).get() === sink) {
                val channel = owner.d as kb.i_2
                (channel.b as kb.f_2).d(channel.c as String, (channel.d as kb.r_2).d(code, message, details))
            }
        }
    }

// kind 7: start, stop of the class
    // Playback is started by applying the current rate.
    override fun start() {
        m((primary as oi.o_2).i)
    }

    override fun stop() {
        (secondary as MediaPlayer).stop()
    }

// kind 4: sendEvent of the class
    fun sendEvent(event: String, data: HashMap<String, Any?>) {
        val sink = secondary as kb.g_2?
        if (sink != null) {
            val payload: Map<String, Any?>
            if (data.isEmpty()) {
                // With no extra data the payload is a single "event" entry. Otherwise the caller's
                // map is copied, so it is left unchanged, and the event overwrites any "event" key
                // it held.
                payload = Collections.singletonMap("event", event)
            } else {
                val copy = LinkedHashMap<String, Any?>(data)
                copy["event"] = event
                payload = copy
            }
            sink.b(payload)
        }
    }

// kind 17: failPending of the class
    fun failPending(all: Boolean, status: Status) {
        val results = primary as Map<*, *>
        // Both maps are copied under their own lock because iterating a synchronized map needs the
        // lock. The callbacks below then run on the copies without holding it.
        val resultsCopy = synchronized(results) {
            HashMap<Any?, Any?>(results)
        }
        val sources = secondary as Map<*, *>
        val sourcesCopy = synchronized(sources) {
            HashMap<Any?, Any?>(sources)
        }
        for (entry in resultsCopy.entries) {
            if (!all && !(entry.value as Boolean)) {
                continue
            }
            m0.b_2.b()
            return
        }
        // When all is false, only sources whose stored value is true are failed with the given
        // status.
        for (entry in sourcesCopy.entries) {
            if (!all && !(entry.value as Boolean)) {
                continue
            }
            (entry.key as o5.h_2).c(q4.d_2(status))
        }
    }

// kind companion (shared) of the class
// Identity: unidentified library singleton slot (ab.e, named by no other file); nothing reads or sets it.
    companion object {
        @JvmField
        var shared: ab.e? = null
    }
