/*
 * Builds a new UpdateClient on each call. One UsageRegistry is shared by the AppUpdateInfo factory
 * and the UpdateInfoSource, so both refer to the same registry.
 */
package app.update

import android.content.Context
import kotlin.jvm.internal.Lambda
import ru.rustore.sdk.appupdate.model.AppUpdateInfo

class UpdateManagerFactory(
    private val context: Context
) : Lambda<Any>(0), () -> Any {

    override fun invoke(): Any {
        val registry = UsageRegistry()
        val source = UpdateInfoSource(AppUpdateInfo.Factory(registry), registry)
        return UpdateClient(
            context,
            source
        )
    }
}
