package sources

/** The context a producing block runs in when it is given none: the subscriber's own thread. */
class EmptySource
