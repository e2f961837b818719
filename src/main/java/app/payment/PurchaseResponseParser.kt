/*
 * Turns the backend's purchase answers into PurchaseDto values. Both public entry points unwrap
 * the body and share one private field reader, which decides the required and optional keys.
 */
package app.payment

import org.json.JSONObject

/**
 * Reads purchases from the answers of GET api/v1/purchases/{id} ({"body": {...}}) and
 * GET api/v1/purchases ({"body": [...]}). A missing required key throws JSONException.
 */
class PurchaseResponseParser {
    fun parsePurchase(result: NetworkRequestResult): PurchaseDto =
        parse(JSONObject(result.response).getJSONObject("body"))

    /** The purchase of an answer's text ({"body": {...}}). */
    fun parse(response: String): PurchaseDto = parse(JSONObject(response).getJSONObject("body"))

    /**
     * An empty body array gives an empty list. One malformed element throws and loses the whole
     * list.
     */
    fun parsePurchases(result: NetworkRequestResult): List<PurchaseDto> {
        val items = JSONObject(result.response).getJSONArray("body")
        return (0 until items.length()).map { parse(items.getJSONObject(it)) }
    }

    /**
     * A missing sandbox or gracePeriodEnabled reads as false, and a missing quantity as 1. The
     * amount must be readable as an int.
     */
    private fun parse(json: JSONObject): PurchaseDto = PurchaseDto(
        json.getString("purchaseId"),
        json.getString("productId"),
        json.getString("invoiceId"),
        optString(json, "orderId"),
        json.getString("purchaseType"),
        json.getString("purchaseStatus"),
        json.getString("productType"),
        json.getString("description"),
        optString(json, "purchaseTime"),
        json.getInt("amount"),
        json.getString("amountLabel"),
        json.getString("currency"),
        optString(json, "developerPayload"),
        json.optBoolean("sandbox", false),
        json.optInt("quantity", 1),
        optString(json, "acknowledgementState"),
        optString(json, "expirationDate"),
        json.optBoolean("gracePeriodEnabled", false),
    )

    /**
     * A missing key and an explicit JSON null both give null, so callers see absence the same way
     * in either case.
     */
    private fun optString(json: JSONObject, key: String): String? =
        if (json.has(key) && !json.isNull(key)) json.getString(key) else null
}
