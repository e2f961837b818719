package app.payment

/** What the result screen shows: its message, and whether its action button is hidden (SwitchFunction kind 16). */
class StatusMessage(val text: CharSequence?, val hideAction: Boolean)
