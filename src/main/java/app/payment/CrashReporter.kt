package app.payment

import ru.ok.tracer.lite.crash.report.TracerCrashReportLite

/** Holder of the pay SDK's crash tracer: parsers and validators report unexpected values to it. */
class CrashReporter(val tracer: TracerCrashReportLite)
