/*
 * Four device strings, each defaulting to the matching android.os.Build field.
 */
package app.payment

import android.os.Build

data class DeviceIdData(
    val manufacturer: String = Build.MANUFACTURER,
    val model: String = Build.MODEL,
    val hardware: String = Build.HARDWARE,
    val device: String = Build.DEVICE,
)
