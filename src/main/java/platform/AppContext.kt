package platform

/** ProviderFactory's name for the context holder the referrer steps schedule jobs with. */
typealias AppContext = app.context.AppContext
