package analytics

import android.content.Context

/** The metrics container's config chain (RemoteConfigSource kinds 1, 3, 2) for its context; nothing reads it yet. */
class ConfigLoader(
    val context: Context,
    val config: RemoteConfigSource,
)
