/*
 * Describes an installation as reported remotely: its id, version code and install date, with
 * value-based equals, hashCode and toString.
 */
package app.push.install;


public final class RemoteInstallIdentifier {
    public final String installationId;
    public final VersionCode versionCode;
    public final long installationDate;

    public RemoteInstallIdentifier(String installationId, VersionCode versionCode, long installationDate) {
        this.installationId = installationId;
        this.versionCode = versionCode;
        this.installationDate = installationDate;
    }

    @Override
    public final boolean equals(Object other) {
        // An object of a different class is never equal, so a remote identifier never equals a
        // local one with the same fields.
        if (this != other) {
            if (other instanceof RemoteInstallIdentifier) {
                final RemoteInstallIdentifier that = (RemoteInstallIdentifier) other;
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
        // Uses the same 31-multiplier fold: an id hash of 0, version 1 and date 0 give (0+1)*31+0
        // = 31.
        final int result = this.installationId.hashCode() * 31;
        final int combined = (result + Long.hashCode(this.versionCode.value)) * 31;
        return Long.hashCode(this.installationDate) + combined;
    }

    @Override
    public final String toString() {
        // The output names the class and each field, and shows the version through
        // VersionCode.toString.
        return new StringBuilder("RemoteInstallIdentifier(installationId=")
                .append(this.installationId)
                .append(", versionCode=")
                .append(this.versionCode)
                .append(", installationDate=").append(this.installationDate).append(')').toString();
    }
}
