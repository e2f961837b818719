package subscribers

/** Observable.subscribe as the status check calls it (mask 2: no completion callback). */
typealias Subscribers = streams.StreamSubscriptions
