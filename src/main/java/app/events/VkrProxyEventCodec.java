/*
 * Converts VkrProxyEventDto to and from a flat JSON object. toJson always writes id, view_id and
 * timestamp, and adds each optional field only when it is non-null. fromJson reads the same keys
 * back and turns any absent or empty optional field into null. Both report JSON errors as
 * VkrEventException; toJson uses sneakyThrow for this because it declares no checked exception.
 */
package app.events;


import org.json.JSONException;
import org.json.JSONObject;

public final class VkrProxyEventCodec {
    public static final String toJson(VkrProxyEventDto vkrProxyEventDto) {
        // Read before the try so that the failure message can name the event being serialised.
        String id2 = vkrProxyEventDto.id;
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("id", id2);
            jSONObject.put("view_id", vkrProxyEventDto.viewId);
            String packageName = vkrProxyEventDto.packageName;
            if (packageName != null) {
                jSONObject.put("package_name", packageName);
            }
            String utmSource = vkrProxyEventDto.utmSource;
            if (utmSource != null) {
                jSONObject.put("utm_source", utmSource);
            }
            String utmMedium = vkrProxyEventDto.utmMedium;
            if (utmMedium != null) {
                jSONObject.put("utm_medium", utmMedium);
            }
            String utmCampaign = vkrProxyEventDto.utmCampaign;
            if (utmCampaign != null) {
                jSONObject.put("utm_campaign", utmCampaign);
            }
            String utmGroup = vkrProxyEventDto.utmGroup;
            if (utmGroup != null) {
                jSONObject.put("utm_group", utmGroup);
            }
            String utmBanner = vkrProxyEventDto.utmBanner;
            if (utmBanner != null) {
                jSONObject.put("utm_banner", utmBanner);
            }
            String utmContent = vkrProxyEventDto.utmContent;
            if (utmContent != null) {
                jSONObject.put("utm_content", utmContent);
            }
            String utmTerm = vkrProxyEventDto.utmTerm;
            if (utmTerm != null) {
                jSONObject.put("utm_term", utmTerm);
            }
            // Written as a JSON number, which fromJson reads back with getLong.
            jSONObject.put("timestamp", vkrProxyEventDto.timestamp);
            String deviceId = vkrProxyEventDto.deviceId;
            if (deviceId != null) {
                jSONObject.put("device_id", deviceId);
            }
            String jSONObject2 = jSONObject.toString();
            return jSONObject2;
        } catch (JSONException e) {
            // JSONException is wrapped in VkrEventException and rethrown without a throws clause; sneakyThrow
            // throws before the outer throw is reached.
            throw sneakyThrow(new VkrEventException(2, "Failed to serialize VkrProxyEventDto: ".concat(id2), e));
        }
    }

    /**
     * id, view_id and timestamp are required. If any is missing, getString or getLong throws
     * JSONException, which is rethrown as VkrEventException.
     */
    public static final VkrProxyEventDto fromJson(String str) throws VkrEventException {
        try {
            JSONObject jSONObject = new JSONObject(str);
            String string = jSONObject.getString("id");
            String string2 = jSONObject.getString("view_id");
            // optString returns an empty string for a missing key, so absent and empty both become
            // null below. An empty string written by toJson therefore reads back as null; for
            // example utm_source "" comes back as null.
            String optString = jSONObject.optString("package_name");
            // device_id stays null unless a non-empty value is found for it.
            String str2 = null;
            String str3 = optString.length() > 0 ? optString : null;
            String optString2 = jSONObject.optString("utm_source");
            String str4 = optString2.length() > 0 ? optString2 : null;
            String optString3 = jSONObject.optString("utm_medium");
            String str5 = optString3.length() > 0 ? optString3 : null;
            String optString4 = jSONObject.optString("utm_campaign");
            String str6 = optString4.length() > 0 ? optString4 : null;
            String optString5 = jSONObject.optString("utm_group");
            String str7 = optString5.length() > 0 ? optString5 : null;
            String optString6 = jSONObject.optString("utm_banner");
            String str8 = optString6.length() > 0 ? optString6 : null;
            String optString7 = jSONObject.optString("utm_content");
            String str9 = optString7.length() > 0 ? optString7 : null;
            String optString8 = jSONObject.optString("utm_term");
            String str10 = optString8.length() > 0 ? optString8 : null;
            // getLong also accepts a number stored as a JSON string, such as "42".
            long j = jSONObject.getLong("timestamp");
            String optString9 = jSONObject.optString("device_id");
            if (optString9.length() > 0) {
                str2 = optString9;
            }
            return new VkrProxyEventDto(string, string2, str3, str4, str5, str6, str7, str8, str9, str10, j, str2);
        } catch (JSONException e) {
            throw new VkrEventException(2, "Failed to deserialize VkrProxyEventDto", e);
        }
    }

    // Throws a checked exception without declaring it in the caller's signature.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception, checked or not, is thrown
        // unchanged. The RuntimeException return type only lets callers write throw in front of
        // the call.
        throw (T) thrown;
    }
}
