package installmodels

/** One install state as the update plugin sends it to Dart (SwitchFunction kind 22 fills it). */
class InstallStateMessage {
    var bytesDownloaded: Long = 0
    var installErrorCode: Long = 0
    var installStatus: Long = 0
    var packageName: String? = null
    var totalBytesToDownload: Long = 0
}
