package ru.rustore.sdk.appupdate.model

import android.os.Bundle

/** Progress of a download or install as the store reports it; status 1 downloaded, 3 failed. */
class InstallState(
    val bytesDownloaded: Long,
    val totalBytesToDownload: Long,
    val installStatus: Int,
    val installErrorCode: Int,
    val packageName: String?,
) {
    companion object {
        /** Reads the state from the Bundle the store's update provider pushes to the listener. */
        @JvmStatic
        fun fromBundle(bundle: Bundle): InstallState = InstallState(
            bytesDownloaded = bundle.getLong("BYTES_DOWNLOADED"),
            totalBytesToDownload = bundle.getLong("TOTAL_BYTES_TO_DOWNLOAD"),
            installStatus = bundle.getInt("INSTALL_STATUS"),
            installErrorCode = bundle.getInt("INSTALL_ERROR_CODE"),
            packageName = bundle.getString("PACKAGE_NAME"),
        )
    }
}
