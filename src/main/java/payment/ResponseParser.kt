package payment

import java.io.InputStream

/** Turns a response stream into its UTF-8 text, closing the stream. */
class ResponseParser {
    fun parse(stream: InputStream): String = stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
}
