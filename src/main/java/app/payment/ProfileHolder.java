/*
 * Holds a ProfileStore; getClass() rejects a null one with NullPointerException.
 */
package app.payment;

public final class ProfileHolder {
    public final ProfileStore profile;

    public ProfileHolder(ProfileStore profile) {
        profile.getClass();
        this.profile = profile;
    }
}
