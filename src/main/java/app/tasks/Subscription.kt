package app.tasks

/** A screen's handle on its state subscription. */
typealias Subscription = core.Disposable
