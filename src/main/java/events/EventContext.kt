package events

/** An event's parameters as the store app's analytics provider takes them (app.tasks.DeferredTask kind 5). */
typealias EventContext = Map<String, String>
