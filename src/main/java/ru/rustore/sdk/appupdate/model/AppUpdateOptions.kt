package ru.rustore.sdk.appupdate.model

/** The flow an update is started with: 0 flexible (download), 1 immediate, 2 silent. */
class AppUpdateOptions(val appUpdateType: Int)
