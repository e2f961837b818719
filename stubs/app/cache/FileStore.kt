// Stand-in for the crash tracer's (Tracer Lite) file store of crash drops, which no registry serves;
// the tracer's own code (app.analytics.StorageProvider) makes one per cache name.
package app.cache

import java.io.File

/** The file of stored drops (cacheDir/tracer-lite-<name>/drops.json). */
class FileStore(val file: File)
