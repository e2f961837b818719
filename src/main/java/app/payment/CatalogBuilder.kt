package app.payment

import java.net.URI

/** Builds the pay SDK's map of product-catalog URLs (app.analytics.LazyProvider kind 17). */
class CatalogBuilder {
    companion object {
        /**
         * The URL as scheme://host[:port]/path/ with scheme and host in lower case and the path ending
         * in '/'; null for a text that is no absolute http(s) URL with a host.
         */
        @JvmStatic
        fun normalizeUrl(url: String): String? {
            val uri = try {
                URI(url.trim())
            } catch (e: Exception) {
                return null
            }
            val scheme = uri.scheme?.lowercase() ?: return null
            val host = uri.host?.lowercase() ?: return null
            if (scheme != "http" && scheme != "https") return null
            val port = if (uri.port == -1) "" else ":" + uri.port
            val path = uri.rawPath.orEmpty().let { if (it.endsWith("/")) it else "$it/" }
            return "$scheme://$host$port$path"
        }
    }
}
