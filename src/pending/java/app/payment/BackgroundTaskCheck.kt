/*
 * Runs one of six branches chosen by kind on a receiver passed as Any. Kind 0 calls a handler.
 * Kinds 1 and 2 log a captcha result to analytics, then navigate on or close the dialog. The rest
 * return a Boolean about the current thread. The receiver must have the type its branch casts to,
 * or ClassCastException is thrown.
 */
package app.payment

import android.os.Looper

class BackgroundTaskCheck(
    private val kind: Int,
    private val receiver: Any,
) : () -> Any {

    override fun invoke(): Any = when (kind) {
        0 -> {
            (receiver as ActionHandler).handle()
            Unit
        }
        1 -> {
            // This bare cast smart-casts receiver for the rest of the branch, so its events and
            // navigation can be read directly.
            receiver as CaptchaViewModel
            // Captcha passed: report the result and continue to the next screen.
            val events = receiver.events
            val payload = buildMap {
                putAll(events.config.commonParams())
                put("captcha_result", "1")
            }
            events.analytics.logEvent("paySheetCaptcha.result", payload)
            val router = receiver.navigation.router
            val destination = SheetDestination()
            router.navigate(destination, DestinationCallback(destination, 0))
            Unit
        }
        2 -> {
            receiver as CaptchaViewModel
            // Captcha failed: report the error and close the open dialog, if any.
            val events = receiver.events
            val payload = buildMap {
                putAll(events.config.commonParams())
                put("captcha_result", "0")
                put("error_message", "User could not pass captcha.")
            }
            events.analytics.logEvent("paySheetCaptcha.result", payload)
            receiver.navigation.router.dialog?.R()
            Unit
        }
        3 -> {
            receiver as q7.c_2
            Thread.currentThread().name.startsWith("Firebase Background Thread #")
        }
        4 -> {
            receiver as q7.c_2
            Thread.currentThread().name.startsWith("Firebase Blocking Thread #")
        }
        else -> {
            receiver as q7.c_2;
            // Any kind above 4 returns true when called off the main thread.
            !Looper.getMainLooper().isCurrentThread
        }
    }
}
