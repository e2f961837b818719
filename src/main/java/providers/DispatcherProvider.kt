package providers

/** Carries only the kind it is built with (the update SDK's dispatcher slots, kinds 26 and 27). */
class DispatcherProvider(val kind: Int)
