package app.cache

import java.io.File

/** The crash tracer's file of stored drops (StorageProvider id 0); the file is made on first write. */
class FileStore(val file: File)
