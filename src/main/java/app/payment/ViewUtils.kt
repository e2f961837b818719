package app.payment

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes

/** View helpers of the pay screens. */
object ViewUtils {

    /**
     * Writes a payment's analytics parameters: its method name under "rustore_payment" (left out
     * when unknown) and its invoice id (when there is one).
     */
    @JvmStatic
    fun putPurchaseParams(params: MutableMap<String, Any?>, paymentName: String?, invoiceId: ru.rustore.sdk.pay.model.InvoiceId?) {
        if (paymentName != null) params["rustore_payment"] = paymentName
        if (invoiceId != null) params["invoiceId"] = invoiceId.value
    }

    /** Same as [putPurchaseParams] (the result screen's name). */
    @JvmStatic
    fun putInvoiceId(params: MutableMap<String, Any?>, paymentName: String?, invoiceId: ru.rustore.sdk.pay.model.InvoiceId?) =
        putPurchaseParams(params, paymentName, invoiceId)

    /** Inflates [layout] for a row of [parent] without attaching it. */
    @JvmStatic
    fun inflate(parent: ViewGroup, @LayoutRes layout: Int): View =
        LayoutInflater.from(parent.context).inflate(layout, parent, false)

    /**
     * The colour resource that the theme gives [attrRes], or [defaultAttrValue] when the theme
     * leaves it unset or sets a plain colour value.
     */
    @JvmStatic
    @ColorRes
    fun resolveThemeColor(context: Context, @AttrRes attrRes: Int, @ColorRes defaultAttrValue: Int): Int {
        val value = TypedValue()
        return if (context.theme.resolveAttribute(attrRes, value, true) && value.resourceId != 0) {
            value.resourceId
        } else {
            defaultAttrValue
        }
    }

    /** Same as [resolveThemeColor] (the name the state binders use). */
    @JvmStatic
    @ColorRes
    fun resolveColorRes(context: Context, @AttrRes attrRes: Int, @ColorRes defaultAttrValue: Int): Int =
        resolveThemeColor(context, attrRes, defaultAttrValue)

    /** Shows [text] in [textView] with [linkedWord] (a part of it) as a link that runs [listener]. */
    @JvmStatic
    fun setClickableLink(textView: TextView, text: String, linkedWord: String, listener: () -> Unit) {
        val spannable = SpannableString(text)
        val start = text.indexOf(linkedWord)
        if (start >= 0) {
            spannable.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) = listener()
                },
                start, start + linkedWord.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }
        textView.text = spannable
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /** The ERIP screen's name for PayErrors.invalidActivePurchase. */
    @JvmStatic
    fun invalidActivePurchase(message: String, kind: Int, crashReporter: CrashReporter): Throwable = PayErrors.invalidActivePurchase(message, kind, crashReporter)
}
