package app.update

import java.util.Collections
import java.util.IdentityHashMap

/** Remembers which AppUpdateInfo objects already started a flow. */
class UsageRegistry {
    private val used = Collections.newSetFromMap(IdentityHashMap<Any, Boolean>())

    @Synchronized
    fun markUsed(info: Any) {
        used.add(info)
    }

    @Synchronized
    fun isUsed(info: Any): Boolean = info in used
}
