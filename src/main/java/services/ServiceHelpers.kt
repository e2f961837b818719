package services

/** ReferrerActionHandler's names for the service-binding helpers (installed check, unbind, first service). */
typealias FlowFinisher = app.services.FlowFinisher
typealias ResolveInfoUtils = app.services.FlowFinisher
typealias ServiceConnections = app.services.FlowFinisher
