package app.player

import android.content.Context
import android.content.res.Resources
import app.hknmtta.obdscan.R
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

    @JvmField
    val kind: Int

    @JvmField
    var primary: Any? = null

    @JvmField
    var secondary: Any? = null

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            12 -> {
                primary = AtomicInteger()
                secondary = AtomicInteger()
            }
            17 -> {
                // Weak keys let entries go once a key is no longer referenced elsewhere. The
                // synchronized wrappers are locked explicitly in failPending while copying.
                primary = Collections.synchronizedMap(WeakHashMap<Any?, Any?>())
                secondary = Collections.synchronizedMap(WeakHashMap<Any?, Any?>())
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
                // Taking the package name from a known resource gives the package that
                // getStringResource searches by name.
                secondary = resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue)
            }
        }
    }

    // The flag only distinguishes this overload; note the swapped order of the stored values.
    constructor(secondaryValue: Any?, primaryValue: Any?, kind: Int, flag: Boolean) {
        // The flag is never read.
        this.kind = kind
        secondary = secondaryValue
        primary = primaryValue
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
        // The builder is sized exactly. For example, addValue(3, "count") stores "count=3".
        val entry = StringBuilder(length + 1 + valueLength).append(name).append("=").append(valueText).toString()
        (primary as ArrayList<String>).add(entry)
    }

    fun getStringResource(name: String): String? {
        val packageName = secondary as String
        val resources = primary as Resources
        val identifier = resources.getIdentifier(name, "string", packageName)
        // An identifier of 0 means no such string exists, so null is returned instead of letting
        // getString throw.
        if (identifier == 0) {
            return null
        }
        return resources.getString(identifier)
    }

    override fun toString(): String {
        when (kind) {
            21 -> {
                // For example, "Owner{count=3, name=x}", with entries in insertion order and no
                // trailing separator.
                val builder = StringBuilder(100)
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
}
