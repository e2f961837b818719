/*
 * Pairs an install identifier reader with a package version reader in final fields, and both must
 * be non-null.
 */
package app.push.install;

import app.install.InstallIdentifierReader;
import app.install.PackageVersionReader;

public final class InstallationPair {
    public final InstallIdentifierReader settings;
    public final PackageVersionReader listener;

    public InstallationPair(InstallIdentifierReader settings, PackageVersionReader listener) {
        // getClass() on a null argument throws NullPointerException before assignment.
        settings.getClass();
        listener.getClass();

        this.settings = settings;
        this.listener = listener;
    }
}
