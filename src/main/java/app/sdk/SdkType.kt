package app.sdk

/** The kind of integration the SDK runs in, as sent in the sdkInfo event's sdkType. */
class SdkType(val value: String)
