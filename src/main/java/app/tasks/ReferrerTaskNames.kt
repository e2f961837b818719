package app.tasks

// PaymentCallback's names for the reactive library's operators.
typealias SingleCreate = TaskSubscriber
typealias CapturedCallable = LambdaTask

/** A flat-mapped single; kind is the merged operator's tag and does not change what it does. */
fun SingleFlatMap(source: Single, function: (Nothing) -> Any?, kind: Int) = FlatMapSingle(source, function)
typealias SingleEmitter = Emitter
typealias RequestCallable = DeferredTask
