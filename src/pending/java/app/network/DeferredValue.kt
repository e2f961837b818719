package app.network

// Parked kind branches of DeferredValue (see the class in src/main/java); they go back into
// the class once their classes exist (branches into its when). Imports they need:
import app.common.currentSdkInfo
import app.sdk.SdkDescriptor
import app.update.UpdateClient
import t0.g0
import yc.l0_2

// kind 2 of invoke
            2 -> {
                (target as UpdateClient).settings.info
                val sdkType = (currentSdkInfo(null).descriptor as SdkDescriptor).type
                return mapOf(
                    "sdkName" to "ru.rustore.sdk:appupdate",
                    "sdkType" to sdkType,
                    "sdkVersion" to "10.5.1"
                )
            }

// kind 6 of invoke
            6 -> {
                val lock = g0.e
                val file = target as File
                synchronized(lock) {
                    g0.d.remove(file.absolutePath)
                }
                return Unit
            }

// kind 7 of invoke
            7 -> {
                (target as l0_2).b()
                return Unit
            }
