package k5

import li.InstallReferrerData
import org.json.JSONObject

/**
 * Parses the store app's install-referrer answer. The keys are snake_case, as in the VKR event.
 */
class DispatcherProvider(val kind: Int) {

    companion object {
        /**
         * Throws JSONException when the text is not a JSON object; absent or null keys give null.
         */
        @JvmStatic
        fun parseInstallReferrer(json: String): InstallReferrerData {
            val o = JSONObject(json)
            fun string(key: String): String? = if (o.isNull(key)) null else o.getString(key)
            fun long(key: String): Long? = if (o.isNull(key)) null else o.getLong(key)
            return InstallReferrerData(
                string("referrer_id"),
                string("referrer"),
                string("view_id"),
                string("package_name"),
                string("utm_source"),
                string("utm_medium"),
                string("utm_campaign"),
                string("utm_group"),
                string("utm_banner"),
                string("utm_content"),
                string("utm_term"),
                long("click_timestamp"),
                long("install_begin_timestamp"),
                long("app_version_code"),
                long("app_install_time"),
                o.optBoolean("is_first_launch", false),
                o.optBoolean("is_updated", false),
            )
        }
    }
}
