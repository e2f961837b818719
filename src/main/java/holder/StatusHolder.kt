package holder

/** The ERIP payment screen's name for its state store. */
typealias StatusHolder = app.state.StateStore<Any?>
