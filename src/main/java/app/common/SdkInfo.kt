package app.common

import app.sdk.SdkDescriptor

/** An SDK's description for its analytics payloads. */
class SdkInfo(val descriptor: Any)

/**
 * The SDK info under the wrapper's [options]: the type they name as "sdkType", otherwise "flutter",
 * since the SDKs run here inside Flutter plugins.
 */
fun currentSdkInfo(options: Map<*, *>?): SdkInfo =
    SdkInfo(SdkDescriptor(options?.get("sdkType") as? String ?: "flutter"))
