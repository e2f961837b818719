package events

// firebase-components' event types (com.google.firebase.events) under the names app.dispatch.TaskRunnable
// uses: its kind 18 is the library EventBus's delivery of one event to one handler.
typealias Event = com.google.firebase.events.Event<Any?>
typealias EventHandler = com.google.firebase.events.EventHandler<Any?>
