// Stand-in for the system's screen that asks the user to turn Bluetooth on (the activity that
// answers BluetoothAdapter.ACTION_REQUEST_ENABLE on a device), which cannot run here. It answers as a
// user who agrees would: the adapter is turned on and the screen finishes with RESULT_OK.
package device

import android.app.Activity
import android.bluetooth.BluetoothManager
import android.os.Bundle

class BluetoothEnableScreen : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        val on = getSystemService(BluetoothManager::class.java).adapter?.enable() == true
        setResult(if (on) RESULT_OK else RESULT_CANCELED)
        finish()
    }
}
