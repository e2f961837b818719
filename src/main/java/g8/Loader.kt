package g8

/** The kind holder ClientHolder keeps beside its config; it carries only its kind. */
class Loader(@JvmField val kind: Int)
