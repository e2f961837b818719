package config

/** ProviderFactory's name for the config holder kind it hands the event queue. */
typealias ConfigSource = app.config.ConfigSource
