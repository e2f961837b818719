package config

/**
 * The settings the pay client is created with (PayClient keeps them as its raw settings map): the
 * entries read from the app's manifest, such as "scheme", the deeplink scheme.
 */
class ConsoleConfig(values: Map<String, String>) : Map<String, String> by values
