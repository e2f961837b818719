package app.loader

/** Carries only the kind it is built with (the review SDK's loader slot, kind 12). */
class Loader(val kind: Int)
