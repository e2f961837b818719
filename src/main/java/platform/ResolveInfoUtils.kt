package platform

/** The service lookup the user-profile bind resolves its component with. */
typealias ResolveInfoUtils = app.services.FlowFinisher
