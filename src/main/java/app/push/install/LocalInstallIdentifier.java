/*
 * Value object for a locally known installation, holding its id, version code and install date,
 * and compared by value so equal instances work as map keys or set entries.
 */
package app.push.install;


public final class LocalInstallIdentifier {
    public final String installationId;
    public final VersionCode versionCode;
    public final long installationDate;

    public LocalInstallIdentifier(String installationId, VersionCode versionCode, long installationDate) {
        this.installationId = installationId;
        this.versionCode = versionCode;
        this.installationDate = installationDate;
    }

    /** The identifier's text (the bank-list request sends it as its rustore-install-id header). */
    public final String getId() {
        return installationId;
    }

    @Override
    public final boolean equals(Object other) {
        // The same instance is equal at once; otherwise all three fields must match, and a null
        // installationId or versionCode throws NullPointerException here.
        if (this != other) {
            if (other instanceof LocalInstallIdentifier) {
                final LocalInstallIdentifier that = (LocalInstallIdentifier) other;
                return this.installationId.equals(that.installationId)
                        && this.versionCode.equals(that.versionCode)
                        && this.installationDate == that.installationDate;
            }

            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields with multiplier 31, wrapping on int overflow: an id hash of 1, version
        // 2 and date 3 give (31+2)*31+3 = 1026.
        final int result = installationId.hashCode() * 31;
        // Hashing versionCode.value directly gives the same result as VersionCode.hashCode, so
        // equal objects still hash equally.
        final int combined = (result + Long.hashCode(versionCode.value)) * 31;
        return Long.hashCode(installationDate) + combined;
    }

    @Override
    public final String toString() {
        return new StringBuilder("LocalInstallIdentifier(installationId=")
                .append(installationId)
                .append(", versionCode=")
                .append(versionCode)
                .append(", installationDate=").append(installationDate).append(')').toString();
    }
}
