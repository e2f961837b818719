package com.vk.push.core.filedatastore

import java.io.File

/** One file of the push SDK's file store, made (with its folder) on first use. */
class FileDataSource(private val file: File) {

    fun getOrCreateFile(): File {
        if (!file.exists()) {
            file.parentFile?.mkdirs()
            file.createNewFile()
        }
        return file
    }
}
