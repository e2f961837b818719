/*
 * Looks up Throwable's public addSuppressed(Throwable) method by reflection, once, when the object
 * is first used. The field stays null when no such method is found.
 */
package reflect.suppression

import java.lang.reflect.Method

object SuppressedMethodFinder {
    val addSuppressedMethod: Method?

    init {
        val throwableMethods = Throwable::class.java.methods
        addSuppressedMethod = throwableMethods.find { method ->
            method.name == "addSuppressed" && method.parameterTypes.singleOrNull() == Throwable::class.java
        }
        // The result of this lookup is not used.
        throwableMethods.find { method ->
            method.name == "getSuppressed"
        }
    }
}
