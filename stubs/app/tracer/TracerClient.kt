// Stand-in for the crash tracer library's upload client (the library is not served by any registry):
// it keeps the context and the user agent it is made with and sends nothing.
package app.tracer

import android.content.Context

class TracerClient(val context: Context, val userAgent: String)
