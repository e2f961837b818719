package app.push.install

import app.install.PaymentCallback
import app.tasks.MapSingle
import app.tasks.Single
import app.tasks.Source
import app.tasks.TaskSubscriber
import common.PaymentActionHandler

/**
 * Asks the store app for this install's identifier, and keeps it as the local copy when none is
 * stored yet or the stored one is older, provided it was made for the running version.
 */
class InstallIdentifierClient(val installation: InstallationContext) {
    /** Gives the store's identifier, or null when its answer cannot be read. */
    fun getInstallIdentifier(): Single {
        val config = installation.storage.config
        val remote = MapSingle(TaskSubscriber(PaymentActionHandler(0, config.loader, config.context)), PaymentCallback(0, installation))
        return Source(remote, PaymentActionHandler(1, installation, installation.logger.readVersionCode()), 1)
    }
}
