package app.update

import android.os.Bundle
import ru.rustore.sdk.appupdate.model.AppUpdateInfo

/** Turns the provider's answers into AppUpdateInfo and tells whether one is spent. */
class UpdateInfoSource(
    private val factory: AppUpdateInfo.Factory,
    private val registry: UsageRegistry,
) {
    /** Maps the provider's answers to infos that this source tracks. */
    val mapper: AppUpdateInfo.Factory
        get() = factory

    fun fromBundle(bundle: Bundle): AppUpdateInfo = mapper.map(bundle)

    fun isUsed(info: AppUpdateInfo): Boolean = registry.isUsed(info)
}
