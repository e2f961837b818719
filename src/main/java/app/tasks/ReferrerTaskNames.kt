package app.tasks

// PaymentCallback's names for the reactive library's operators.
typealias SingleCreate = TaskSubscriber
typealias CapturedCallable = LambdaTask

/** A flat-mapped single; kind is the merged operator's tag and does not change what it does. */
fun SingleFlatMap(source: Single, function: (Nothing) -> Any?, kind: Int) = FlatMapSingle(source, function)
typealias SingleEmitter = Emitter
typealias RequestCallable = DeferredTask

// ReferrerActionHandler's names for the operators of the VKR step; kind is the merged operator's
// tag and does not change what they do.

/** Gives the value fallback makes of an error of source. */
fun ReferrerMapper(source: Single, fallback: (Throwable) -> Any?, kind: Int) = ErrorReturnSingle(source, fallback)

/** Calls action with the value of source before passing the value on. */
fun ReferrerSuccessHandler(source: Single, action: (Any?) -> Any?, kind: Int) = Source(source, action, kind)

/** Subscribes to the Single that function makes of the value of source. */
fun ReferrerFlatMapper(source: Single, function: (Nothing) -> Any?, kind: Int) = FlatMapSingle(source, function)

/** PaymentCallback's name for the step that gives the value fallback makes of an error of source. */
fun SingleMap(source: Single, fallback: (Throwable) -> Any?, kind: Int) = ErrorReturnSingle(source, fallback)
