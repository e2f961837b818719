package app.payment

/** Whether an app is installed on the device. */
data class InstalledAppInfo(val isInstalled: Boolean)
