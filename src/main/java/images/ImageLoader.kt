package images

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import tasks.DispatchTask

/**
 * The pay SDK's image loader: tasks.DispatchTask kind 13 reads a target's bitmap from [bitmapSource]
 * and hands it to [deliver], or tells [failureHandler] when the read throws.
 */
class ImageLoader(
    val bitmapSource: BitmapSource,
    val failureHandler: FailureHandler,
    val displayer: ImageTargetDisplayer,
) {
    /** Shows the bitmap in the target on the main thread (DispatchTask kind 14). */
    fun deliver(bitmap: Bitmap, target: ImageTarget) {
        Handler(Looper.getMainLooper()).post(DispatchTask(target, displayer, bitmap, 14))
    }

    /** Where bitmaps come from: null when there is none for the URL. */
    fun interface BitmapSource {
        fun load(url: String, options: ImageLoadingOptions): Bitmap?
    }

    /** Told about a target whose load failed. */
    fun interface FailureHandler {
        fun onFailure(target: ImageTarget)
    }
}
