package probes

/** The purchase listener's adapter under the name app.dispatch.TaskRunnable kind 8 reads. */
typealias ReferrerNetworkProbe = app.flutter.billing.ListenerAdapter
