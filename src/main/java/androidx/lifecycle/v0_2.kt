package androidx.lifecycle

import android.widget.ImageView
import java.lang.ref.WeakReference

/**
 * The pay SDK's image-load target (not androidx: the release build put it in this package): the view an
 * image goes into, held weakly, and the URL [c] it was asked for (tasks.DispatchTask kinds 13, 14).
 */
class v0_2(view: ImageView, @JvmField val c: String) {
    private val view = WeakReference(view)

    /** The target view, or null once it is gone. */
    fun e(): ImageView? = view.get()
}
