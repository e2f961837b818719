package providers

/** Carries only the kind it is built with (the update SDK's scope slot, kind 27). */
class ScopeProvider(val kind: Int)
