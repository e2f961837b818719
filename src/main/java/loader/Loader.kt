package loader

/** ProviderFactory's name for the kind holder SdkDependencies takes. */
typealias Loader = app.loading.Loader
