package app.payment

/** Where the new-card payment reports an answer for another purchase. */
class ErrorMapper(val crashReporter: CrashReporter)
