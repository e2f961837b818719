package app.push.completion

import app.tasks.MapSingle
import app.tasks.Single

/** PaymentCallback's name for mapping a single's value. */
object SingleExtensions {
    @JvmStatic
    fun map(source: Single, function: (Nothing) -> Any?): Single = MapSingle(source, function)
}
