package app.update

import android.os.Bundle
import ru.rustore.sdk.appupdate.model.AppUpdateInfo

/** Turns the provider's answers into AppUpdateInfo and tells whether one is spent. */
class UpdateInfoSource(
    private val factory: AppUpdateInfo.Factory,
    private val registry: UsageRegistry,
) {
    fun fromBundle(bundle: Bundle): AppUpdateInfo = factory.create(bundle)

    fun isUsed(info: AppUpdateInfo): Boolean = registry.isUsed(info)
}
