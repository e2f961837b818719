package app.payment

import org.json.JSONObject

/** The string under key, or null when the key is missing or null. */
fun ViewUtils.getStringOrNull(json: JSONObject, key: String): String? =
    if (json.has(key) && !json.isNull(key)) json.getString(key) else null
