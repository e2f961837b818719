package app.dispatch

import androidx.core.content.res.ResourcesCompat

/** Told the typeface a font request retrieved (kind 0 of [TaskRunnable] posts it). */
typealias TypefaceCallback = ResourcesCompat.FontCallback
