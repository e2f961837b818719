package app.payment

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Activity the pay screens run in (theme SdkPayTheme: translucent, Material): shows the sheet
 * host once; the host keeps itself across re-creation.
 */
class PayActivity : AppCompatActivity() {

    val host: HostFragment?
        get() = supportFragmentManager.findFragmentByTag(HOST_TAG) as? HostFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            HostFragment().show(supportFragmentManager, HOST_TAG)
        }
    }

    companion object {
        const val HOST_TAG = "sdk_pay_host"
    }
}
