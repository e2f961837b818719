/*
 * Keeps one handler type whose kind, fixed at construction, decides what the two untyped slots
 * primary and secondary hold and which methods make sense. Each method casts the slots to the
 * types its kind stored, so calling a method meant for another kind fails with a
 * ClassCastException. Kind 21 collects name=value strings that toString prints. The Context
 * constructor pairs Resources with a package name for string lookups by name. Kind 23 caches Play
 * services availability per minimum APK version. Kind 3 picks remote or local push token deletion.
 */
package app.player

import android.content.Context
import android.content.res.Resources
import android.util.SparseIntArray
import app.hknmtta.obdscan.R
import kotlinx.coroutines.withContext
import com.vk.push.common.Logger
import app.tasks.LambdaTask
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.internal.Preconditions
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock

/**
 * Handler that plays several roles; [kind] selects which behaviour an instance performs
 * and what [primary] and [secondary] hold.
 */
class MultiRoleHandler {

    /**
     * Set only by the constructors and never changed, so a branch chosen on it stays valid for the
     * object's lifetime.
     */
    @JvmField
    val kind: Int

    @JvmField
    var primary: Any? = null

    @JvmField
    var secondary: Any? = null

    constructor(kind: Int) {
        this.kind = kind
        // Kind 12 gets two counters, 17 two synchronized weak-key maps, 23 an availability cache
        // plus the Play services checker, and any other kind a lock with an insertion-ordered map.
        when (kind) {
            12 -> {
                primary = AtomicInteger()
                secondary = AtomicInteger()
            }
            17 -> {
                primary = Collections.synchronizedMap(WeakHashMap<Any?, Any?>())
                secondary = Collections.synchronizedMap(WeakHashMap<Any?, Any?>())
            }
            23 -> {
                val availability = GoogleApiAvailabilityLight.getInstance()
                primary = SparseIntArray()
                secondary = availability
            }
            else -> {
                primary = ReentrantLock()
                secondary = LinkedHashMap<Any?, Any?>()
            }
        }
    }

    constructor(context: Context, kind: Int) {
        this.kind = kind
        when (kind) {
            else -> {
                Preconditions.checkNotNull(context)
                val resources = context.resources
                primary = resources
                // The package that owns this app string resource becomes the package that
                // getStringResource searches.
                secondary = resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue)
            }
        }
    }

    // The flag only distinguishes this overload; note the swapped order of the stored values.
    constructor(secondaryValue: Any?, primaryValue: Any?, kind: Int, flag: Boolean) {
        this.kind = kind
        secondary = secondaryValue
        primary = primaryValue
    }

    constructor(storage: b3.PushTokenStorage, logger: Logger) {
        kind = 3
        primary = storage
        // Because this is a lazy, the logger is only produced on first access to value, which
        // happens in requestPushTokenDeletion.
        secondary = lazy(LambdaTask(19, logger, this))
    }

    constructor(owner: Any?) {
        kind = 21
        secondary = owner
        primary = ArrayList<String>()
    }

    constructor(kind: Int, primaryValue: Any?, secondaryValue: Any?) {
        this.kind = kind
        primary = primaryValue
        secondary = secondaryValue
    }

    fun addValue(value: Any?, name: String) {
        val length = name.length
        val valueText = value.toString()
        val valueLength = valueText.length
        // The capacity is the name length plus one for '=' plus the value text length; for example
        // name "id" and value 42 give "id=42" with capacity 5.
        val entry = StringBuilder(length + 1 + valueLength).append(name).append("=").append(valueText).toString()
        (primary as ArrayList<String>).add(entry)
    }

    fun getStringResource(name: String): String? {
        val packageName = secondary as String
        val resources = primary as Resources
        val identifier = resources.getIdentifier(name, "string", packageName)
        // getIdentifier returns 0 when no string of that name exists in the package, so a missing
        // name yields null instead of throwing.
        if (identifier == 0) {
            return null
        }
        return resources.getString(identifier)
    }

    fun getClientAvailability(context: Context, client: Api.Client): Int {
        Preconditions.checkNotNull(context)
        Preconditions.checkNotNull(client)
        val minVersion = client.minApkVersion
        val cache = primary as SparseIntArray
        val cached = synchronized(cache) {
            cache.get(minVersion, -1)
        }
        // -1 is the not-cached marker because availability codes are never negative.
        if (cached != -1) {
            return cached
        }
        val availabilities = primary as SparseIntArray
        synchronized(availabilities) {
            var availability = 0
            var index = 0
            // a higher version already known to be available also satisfies this one
            while (true) {
                if (index >= availabilities.size()) {
                    availability = -1
                    break
                }
                val version = availabilities.keyAt(index)
                // A key above minVersion that maps to 0 (success) settles the result. For example,
                // with the cache holding {21000000: 0}, a request for 12451000 returns 0 without
                // calling the checker.
                if (version > minVersion && availabilities.get(version) == 0) {
                    break
                }
                index++
            }
            if (availability == -1) {
                availability = (secondary as GoogleApiAvailabilityLight).isGooglePlayServicesAvailable(context, minVersion)
            }
            // Each computed result, including a failure code, is cached under its own minVersion.
            availabilities.put(minVersion, availability)
            return availability
        }
    }

    override fun toString(): String {
        when (kind) {
            21 -> {
                val builder = StringBuilder(100)
                // An owner of class Foo with entries ["a=1", "b=2"] prints as Foo{a=1, b=2}.
                builder.append(secondary!!.javaClass.simpleName)
                builder.append('{')
                val values = primary as ArrayList<*>
                val size = values.size
                for (index in 0 until size) {
                    builder.append(values[index] as String)
                    if (index < size - 1) {
                        builder.append(", ")
                    }
                }
                return builder.append('}').toString()
            }
            else -> return super.toString()
        }
    }

    suspend fun requestPushTokenDeletion(deleteRemote: Boolean) {
        val token = (primary as b3.PushTokenStorage).token().value
        // Remote deletion needs both a non-blank token and deleteRemote. Any other case runs
        // rh.LocalTokenDeletion on the storage's dispatcher.
        if (!token.isBlank() && deleteRemote) {
            ((secondary as Lazy<*>).value as Logger).info("Push token exists, need to remote delete token")
            val storage = primary as b3.PushTokenStorage
            storage.deleteRemotely(token)
        } else {
            ((secondary as Lazy<*>).value as Logger).info("Push token is null, no need to remote delete token")
            val storage = primary as b3.PushTokenStorage
            withContext(storage.dispatcher, rh.LocalTokenDeletion(storage, null, 0))
        }
    }
}
