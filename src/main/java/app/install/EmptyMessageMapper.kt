/*
 * Maps every throwable to an empty string and ignores the error's type and message.
 */
package app.install

object EmptyMessageMapper : (Throwable) -> String {
    override fun invoke(error: Throwable): String {
        return ""
    }
}
