/*
 * Builds, by an integer kind, one dependency bound to an Android Context: a trust manager over
 * bundled certificates, system services, a payment client, launchers, or a plain list of
 * certificate texts. Kinds 5 to 8 build nothing and only show a short error toast. Any kind above
 * 10 returns the certificate strings themselves rather than a trust manager, so the caller must
 * build trust from that list. readCertificates drops empty resources, so a returned list can be
 * shorter than its id list.
 */
package analytics

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import android.widget.Toast
import app.hknmtta.obdscan.R
import app.payment.PaymentClient
import di.AppContext
import launch.AppLauncher
import launch.LinkLauncher
import ru.rustore.sdk.install.referrer.internal.data.vkr.ssl.CompositeX509TrustManagerApi24

// Each kind builds one context-bound dependency.
internal class ServiceProvider(
    private val context: Context,
    private val kind: Int,
) : () -> Any? {

    override operator fun invoke(): Any? = when (kind) {
        // Only three certificates back this trust manager, and an empty resource is left out
        // rather than raising an error here.
        0 -> CompositeX509TrustManagerApi24(
            context.readCertificates(
                listOf(
                    R.raw.ministry_of_digital_root,
                    R.raw.ministry_of_digital_sub,
                    R.raw.ministry_of_digital_sub_2024,
                )
            )
        )

        // getSystemService returns null when the device has no such service, so callers must allow
        // null from kinds 1 and 3.
        1 -> context.getSystemService(ConnectivityManager::class.java)
        2 -> PaymentClient(context, AppContext(context))
        3 -> context.getSystemService(TelephonyManager::class.java)
        // Looks up the shared container for this context and reads its lazy client, so the first
        // call here builds that client.
        4 -> AnalyticsComponents.getInstance(context).clientLazy.value
        // Four kinds share one outcome; Toast.show needs a thread with a Looper, normally the main
        // thread.
        5, 6, 7, 8 -> {
            Toast.makeText(context, context.getString(R.string.default_open_error), Toast.LENGTH_SHORT).show()
            // Returning Unit keeps this branch a value of type Any? like the others.
            Unit
        }

        9 -> AppLauncher(context)
        10 -> LinkLauncher(context)
        else -> context.readCertificates(
            listOf(
                R.raw.sdk_imaging_ministry_of_digital_root,
                R.raw.sdk_imaging_ministry_of_digital_sub,
                R.raw.sdk_imaging_ministry_of_digital_sub_2024,
                R.raw.sdk_imaging_ca_globalsign_root,
                R.raw.sdk_imaging_ca_globalsign_intermediate,
                R.raw.sdk_imaging_harica_dv_tls_rsa,
                R.raw.sdk_imaging_harica_tls_rsa_root,
                R.raw.sdk_imaging_le_isrg_root_x1,
                R.raw.sdk_imaging_le_isrg_root_x2,
                R.raw.sdk_imaging_le_r10,
                R.raw.sdk_imaging_le_r11,
                R.raw.sdk_imaging_le_e5,
                R.raw.sdk_imaging_le_e6,
                R.raw.sdk_imaging_le_root_yr,
                R.raw.sdk_imaging_le_yr1,
                R.raw.sdk_imaging_le_yr2,
                R.raw.sdk_imaging_le_yr3,
                R.raw.sdk_imaging_le_root_ye,
                R.raw.sdk_imaging_le_ye1,
                R.raw.sdk_imaging_le_ye2,
                R.raw.sdk_imaging_le_ye3,
                R.raw.sdk_imaging_gts_root_r1,
                R.raw.sdk_imaging_gts_root_r4,
                R.raw.sdk_imaging_gts_wr1,
                R.raw.sdk_imaging_gts_wr2,
                R.raw.sdk_imaging_gts_wr3,
                R.raw.sdk_imaging_gts_wr4,
                R.raw.sdk_imaging_gts_we2,
                R.raw.sdk_imaging_mail_ru_infrastructure_root,
                R.raw.sdk_imaging_vk_ca,
                R.raw.sdk_imaging_vk_mail_ca,
            )
        )
    }
}

// Reads each raw certificate resource as UTF-8 text and drops the empty ones.
private fun Context.readCertificates(ids: List<Int>): List<String> =
    ids.map { id -> resources.openRawResource(id).use { it.reader().readText() } }
        .filter { it.isNotEmpty() }
