/*
 * Bundles an install identifier reader, a client holder and a package version reader into one
 * immutable holder, and rejects null for any of them.
 */
package app.push.install;

import app.install.ClientHolder;
import app.install.InstallIdentifierReader;
import app.install.PackageVersionReader;

public final class InstallationContext {
    public final InstallIdentifierReader platform;
    public final ClientHolder storage;
    public final PackageVersionReader logger;

    public InstallationContext(InstallIdentifierReader platform, ClientHolder storage, PackageVersionReader logger) {
        // Calling getClass() on null throws NullPointerException, so construction fails before any
        // field is set.
        platform.getClass();
        storage.getClass();
        logger.getClass();

        this.platform = platform;
        this.storage = storage;
        this.logger = logger;
    }
}
