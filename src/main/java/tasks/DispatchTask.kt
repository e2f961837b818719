/*
 * Runs one of three deferred actions, chosen by kind, after casting its three untyped arguments to
 * the types that action needs. Kind 7 hands an intent to a messaging service and then signals
 * completion. Kind 13 loads a target's bitmap and delivers it, passing failures to the loader's
 * failure handler. Kind 14 draws a bitmap into the target's view, cross-fading when that view asks
 * for it. Any other kind does nothing, and a wrong argument type throws ClassCastException at its
 * cast.
 */
package tasks

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.widget.ImageView
import core.FailureResult
import core.ResultUtils
import images.ImageLoader
import images.ImageTarget
import images.ImageLoadingOptions
import images.ImageTargetDisplayer

import com.google.firebase.messaging.FirebaseMessagingService

import results.ResultSink

/**
 * Runs one of several deferred actions, selected by [kind], on the three captured arguments.
 */
class DispatchTask(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            7 -> {
                val firebaseMessagingService = first as FirebaseMessagingService
                val intent = second as Intent
                val completion = third as ResultSink
                // The finally block sets the result even when handleIntent throws, so the
                // completion is always signalled; the exception still propagates.
                try {
                    firebaseMessagingService.handleIntent(intent)
                } finally {
                    completion.setResult(null)
                }
            }
            13 -> {
                val targetImageLoader = first as ImageLoader
                val target = second as ImageTarget
                val options = third as ImageLoadingOptions
                // The outcome stays null when load returns null, becomes Unit after delivery, and
                // becomes a FailureResult when load or deliver throws.
                var outcome: Any? = null
                try {
                    val bitmap = targetImageLoader.bitmapSource.load(target.url, options)
                    if (bitmap != null) {
                        targetImageLoader.deliver(bitmap, target)
                        outcome = Unit
                    }
                } catch (e2: Throwable) {
                    outcome = FailureResult(e2)
                }
                if (ResultUtils.getError(outcome) != null) {
                    targetImageLoader.failureHandler.onFailure(target)
                }
            }
            14 -> {
                val imageTarget = first as ImageTarget
                val imageTargetDisplayer = second as ImageTargetDisplayer
                val bitmap: Bitmap = third as Bitmap
                val view: ImageView? = imageTarget.view()
                if (view != null) {
                    val tag = view.getTag(-10002)
                    // The bitmap is drawn only if the view's tag under key -10002 still equals
                    // target.url; otherwise nothing changes.
                    if ((tag as? String) == imageTarget.url) {
                        val fadeTag = view.getTag(-10001)
                        // A missing or non-Boolean tag counts as no fade.
                        val fadeIn = (fadeTag as? Boolean) == true
                        // The fade flag is cleared before drawing, so a later bitmap in this view
                        // fades only if the flag is set again.
                        view.setTag(-10001, null)
                        val current = view.drawable
                        view.setImageDrawable(null)
                        val resources = imageTargetDisplayer.context.resources
                        val bitmapDrawable = BitmapDrawable(resources, bitmap)
                        if (fadeIn) {
                            // If there is no previous drawable, there is nothing to fade from, so
                            // the bitmap is set directly.
                            if (current != null) {
                                val drawables = arrayOf<Drawable>(current, bitmapDrawable)
                                val transition = TransitionDrawable(drawables)
                                view.setImageDrawable(transition)
                                // The cross-fade runs from the old drawable to the new bitmap over
                                // 300 ms.
                                transition.startTransition(300)
                            } else {
                                view.setImageDrawable(bitmapDrawable)
                            }
                        } else {
                            view.setImageDrawable(bitmapDrawable)
                        }
                    }
                }
            }
        }
    }
}
