package images

import android.widget.ImageView
import java.lang.ref.WeakReference

/**
 * The pay SDK's image-load target: the view an image goes into, held weakly, and the [url] it was
 * asked for (tasks.DispatchTask kinds 13, 14).
 */
class ImageTarget(view: ImageView, @JvmField val url: String) {
    private val view = WeakReference(view)

    /** The target view, or null once it is gone. */
    fun view(): ImageView? = view.get()
}
