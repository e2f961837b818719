package pay

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Outline
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import java.net.URL
import kotlin.concurrent.thread

/**
 * The payment screens' image loading: the placeholder at once, then the image at url once it is
 * read (a failed read keeps the placeholder); product images get rounded corners of radius px.
 */
object ViewUtils {
    @JvmStatic
    fun loadImage(view: ImageView, url: String, placeholder: Int, radius: Float) {
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) = outline.setRoundRect(0, 0, v.width, v.height, radius)
        }
        view.clipToOutline = true
        load(view, url, placeholder)
    }

    /** The colour resource the theme gives [attr], or [fallback] (the pay web pages' background). */
    @JvmStatic
    fun resolveColor(context: Context, attr: Int, fallback: Int): Int = app.payment.ViewUtils.resolveThemeColor(context, attr, fallback)

    @JvmStatic
    fun loadAvatar(view: ImageView, url: String, placeholder: Int, mask: Int) = load(view, url, placeholder)

    /** The payment screen's names for [loadImage] and [loadAvatar]. */
    fun loadRounded(view: ImageView, url: String, placeholder: Int, radius: Float) = loadImage(view, url, placeholder, radius)

    fun load(view: ImageView, url: String, placeholder: Int, mask: Int) = loadAvatar(view, url, placeholder, mask)

    private fun load(view: ImageView, url: String, placeholder: Int) {
        view.setImageResource(placeholder)
        view.tag = url
        thread(isDaemon = true) {
            val bitmap = runCatching { URL(url).openStream().use { BitmapFactory.decodeStream(it) } }.getOrNull() ?: return@thread
            Handler(Looper.getMainLooper()).post { if (view.tag == url) view.setImageBitmap(bitmap) }
        }
    }
}
