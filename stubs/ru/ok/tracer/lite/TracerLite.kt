// Stand-in for the crash tracer library that the pay SDK embeds (not served by any registry).
// It only remembers the context and the tag of the library that uses it.
package ru.ok.tracer.lite

import android.content.Context

class TracerLite(val context: Context, val libraryPackageName: String)
