package app.payment

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.PluralsRes

/*
 * View helpers of the purchase screen (PurchaseCreationFragment).
 */

/**
 * Shows [placeholder] for the image at [url] (the url is kept as the view's tag); the app has no
 * image loader, so the placeholder stays. [radius] is the corner radius the image is drawn with.
 */
fun ImageView.loadImage(url: String?, @DrawableRes placeholder: Int, radius: Float = 0f) {
    tag = url
    setImageResource(placeholder)
}

/** The colour resource the theme gives [attr], or [fallback] (see ViewUtils.resolveThemeColor). */
@ColorRes
fun Context.resolveColorRes(@AttrRes attr: Int, @ColorRes fallback: Int): Int =
    ViewUtils.resolveThemeColor(this, attr, fallback)

/** The plural form of [id] for [quantity], formatted with [args]. */
fun Context.getPluralsString(@PluralsRes id: Int, quantity: Int, vararg args: Any): String =
    resources.getQuantityString(id, quantity, *args)

/**
 * Makes [linkedWord] (its first place in [string], the text of this span string) a link in
 * [linkColor] that runs [listener]; nothing when the word is not in the text.
 */
fun SpannableString.setLink(string: String, linkedWord: String, linkColor: Int, listener: () -> Unit) {
    val start = string.indexOf(linkedWord)
    if (start < 0) return
    setSpan(
        object : ClickableSpan() {
            override fun onClick(widget: View) = listener()

            override fun updateDrawState(ds: TextPaint) {
                ds.color = linkColor
            }
        },
        start, start + linkedWord.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
    )
}

/** Shows [string] with [linkedWord] as a link that runs [listener]. */
fun TextView.setLinkedText(string: String, linkedWord: String, listener: () -> Unit) =
    ViewUtils.setClickableLink(this, string, linkedWord, listener)
