package app.sdk

/** Which kind of app an SDK runs in, as its analytics payloads name it (sdkType). */
class SdkDescriptor(val type: String)
