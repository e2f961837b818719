package app.payment

import app.tasks.Single
import app.tasks.Singles
import org.json.JSONObject

/** One key of the backend's key list: its name and value. */
class KeyDto(val key: String, val value: String?)

/**
 * Keeps the keys the backend answered, one preference each, in [storage]; [mapper] reads the
 * answer into its key list; [api] asks the backend for that list.
 */
class KeysLoader(val mapper: (Any?) -> Any?, val storage: PreferencesStorage, val api: KeysApi)

/** The backend's signing keys: GET api/v1/keys/public (ServiceFactory3 index 0), read by [parser]. */
class KeysApi(val requestFactory: RequestFactory, val parser: (Any?) -> Any? = KeyListParser) {
    fun fetch(): Single = Singles.map(requestFactory.createRequest(ServiceFactory3.CREATOR_F.invoke() as GetRequest), parser)
}

/** Reads {"body": [{"keyId", "publicKey"}, ...]} into the key list (a key without a value keeps null). */
object KeyListParser : (Any?) -> Any? {
    override fun invoke(answer: Any?): Any? {
        val items = JSONObject((answer as ApiResponse).body).getJSONArray("body")
        return List(items.length()) {
            val item = items.getJSONObject(it)
            KeyDto(item.getString("keyId"), PayUtils.optStringOrNull(item, "publicKey"))
        }
    }
}

/**
 * Where the signed purchase results find their keys: the keys kept so far in the data source's
 * storage (LambdaTask kind 16 reads it as container), else the backend's list (PaymentActionHandler kind 1).
 */
class CheckoutRequestRepository(@JvmField val dataSource: KeysLoader) {
    val container: KeysLoader get() = dataSource
}
