package app.events

/**
 * A finished HTTP exchange: the status code and the body text.
 */
class HttpResponse(val code: Int, val body: String)
