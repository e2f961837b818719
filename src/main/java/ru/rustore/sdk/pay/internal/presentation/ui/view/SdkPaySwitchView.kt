package ru.rustore.sdk.pay.internal.presentation.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.payment.ClickHandler

/**
 * On/off switch of the pay screens (coupon rows, bonuses). A click does not flip it: it hands
 * the wanted state (![checked]) to the [listener] (ClickHandler kind 3), and the screen sets the state it
 * gets back with setChecked. Drawn as a plain track and thumb.
 */
class SdkPaySwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    /** Whether the switch is on. */
    @JvmField
    var checked: Boolean = false

    /** Receives the wanted state on a click. */
    @JvmField
    var listener: ((Boolean) -> Unit)? = null

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        setOnClickListener(ClickHandler(3, this))
    }

    fun setListener(listener: ((Boolean) -> Unit)?) {
        this.listener = listener
    }

    fun setChecked(checked: Boolean) {
        this.checked = checked
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val density = resources.displayMetrics.density
        setMeasuredDimension(
            resolveSize((WIDTH_DP * density).toInt(), widthMeasureSpec),
            resolveSize((HEIGHT_DP * density).toInt(), heightMeasureSpec),
        )
    }

    override fun onDraw(canvas: Canvas) {
        val h = height.toFloat()
        val w = width.toFloat()
        paint.color = if (checked) TRACK_ON else TRACK_OFF
        canvas.drawRoundRect(0f, 0f, w, h, h / 2, h / 2, paint)
        paint.color = Color.WHITE
        val radius = h / 2 - h / 8
        canvas.drawCircle(if (checked) w - h / 2 else h / 2, h / 2, radius, paint)
    }

    companion object {
        private const val WIDTH_DP = 44
        private const val HEIGHT_DP = 24
        private const val TRACK_ON = 0xFF0077FF.toInt()
        private const val TRACK_OFF = 0xFFB0BEC5.toInt()
    }
}
