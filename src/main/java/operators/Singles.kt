/*
 * Wraps a Single and a function into a MapSingle over its value.
 */
package operators

import app.tasks.Single
import reactive.MapSingle

object Singles {
    @JvmStatic
    fun map(single: Single, function: (Any?) -> Any?): MapSingle = MapSingle(single, function)
}
