package ru.rustore.sdk.appupdate.model

import android.os.Bundle
import app.update.UsageRegistry

/**
 * What the store knows about an update of this app. One info starts at most one update flow;
 * markIsUsed records that in the registry it came from.
 */
class AppUpdateInfo(
    private val registry: UsageRegistry,
    val appId: Long,
    val packageName: String,
    val appName: String,
    val iconUrl: String,
    val fileSize: Long,
    val availableVersionName: String,
    val availableVersionCode: Long,
    val whatsNew: String,
    val updatedAt: String,
    val updateAvailability: Int,
    val installStatus: Int,
) {
    val isUsed: Boolean
        get() = registry.isUsed(this)

    fun markIsUsed() {
        registry.markUsed(this)
    }

    /** Reads the info from the Bundle the store's update provider answers with. */
    class Factory(private val registry: UsageRegistry) {
        fun map(bundle: Bundle): AppUpdateInfo = AppUpdateInfo(
            registry,
            appId = bundle.getLong("APPLICATION_ID"),
            packageName = bundle.getString("PACKAGE_NAME").orEmpty(),
            appName = bundle.getString("APP_NAME").orEmpty(),
            iconUrl = bundle.getString("ICON_URL").orEmpty(),
            fileSize = bundle.getLong("FILE_SIZE"),
            availableVersionName = bundle.getString("AVAILABLE_VERSION_NAME").orEmpty(),
            availableVersionCode = bundle.getLong("AVAILABLE_VERSION_CODE_LONG"),
            whatsNew = bundle.getString("whatsNew").orEmpty(),
            updatedAt = bundle.getString("UPDATED_AT").orEmpty(),
            updateAvailability = bundle.getInt("UPDATE_AVAILABILITY"),
            installStatus = bundle.getInt("INSTALL_STATUS"),
        )
    }
}
