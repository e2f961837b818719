package app.resources

/** The default notification icon, color and channel from the manifest meta-data; null where unset. */
data class ResourceHolder(val icon: Int?, val color: Int?, val channelId: String?)
