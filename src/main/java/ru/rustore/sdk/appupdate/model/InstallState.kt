package ru.rustore.sdk.appupdate.model

/** Progress of a download or install as the store reports it; status 1 downloaded, 3 failed. */
class InstallState(
    val bytesDownloaded: Long,
    val totalBytesToDownload: Long,
    val installStatus: Int,
    val installErrorCode: Int,
    val packageName: String?,
)
