package images

/** What a load asks of its bitmap source; the source reads it, the loader only passes it on (tasks.DispatchTask kind 13). */
class ImageLoadingOptions
