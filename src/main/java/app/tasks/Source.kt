/*
 * A Single that subscribes to parent through a wrapper chosen by kind and keeps function for that
 * wrapper to call. Kind 0, built without a kind argument, wraps the observer in an
 * OperatorObserver that runs function when first disposed; the other kinds use ForwardingObserver.
 */
package app.tasks

import callbacks.ForwardingObserver

class Source private constructor(
    val kind: Int,
    val parent: Single,
    val function: Function<*>,
) : Single() {
    constructor(parent: Single, function: (Any?) -> Any?, kind: Int) : this(kind, parent, function)

    constructor(parent: Single, function: () -> Any?) : this(0, parent, function)

    override fun subscribe(observer: SingleObserver) {
        when (kind) {
            0 -> {
                val operatorObserver = OperatorObserver(observer, this)
                parent.subscribe(operatorObserver)
            }
            1 -> {
                val forwardingObserver = ForwardingObserver(4, observer, this)
                parent.subscribe(forwardingObserver)
            }
            else -> {
                val forwardingObserver = ForwardingObserver(7, observer, this)
                parent.subscribe(forwardingObserver)
            }
        }
    }
}
