package app.push.completion

import app.config.ConfigSource
import app.loader.Loader

/** What the review SDK's sdkInfo event is made from: its config, the plugin's parameters (source.map) and the loader. */
class ReferrerFlows(
    val config: ConfigSource,
    val source: ValueMap,
    val loader: Loader,
)
