/*
 * Reads values from an ad's media extra info. getAdInfo turns the extra map into JSON text, and
 * getCodeSlot and getAdKey read named fields back out of that text. A missing map, unparsable text
 * or an absent field all end as an empty string, and needsVerify is false in each of those cases.
 */
package com.welvalor.kpl;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class AdStrings {

    public static String decode(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.UTF_8);
    }

    public static String getAdInfo(TTFullScreenVideoAd ad) {
        Map<String, Object> extra = ad.getMediaExtraInfo();
        return extra == null ? "" : new JSONObject(extra).toString();
    }

    public static String getCodeSlot(String info) {
        return read(info, "code_slot");
    }

    public static String getAdKey(String info) {
        return read(info, "ad_key");
    }

    public static boolean needsVerify(String codeSlot) {
        return !TextUtils.isEmpty(codeSlot);
    }

    /**
     * optString gives an empty string for an absent key, and any parse failure is caught, so
     * callers get an empty string rather than null or an exception.
     */
    private static String read(String info, String name) {
        try {
            return new JSONObject(info).optString(name);
        } catch (Throwable t) {
            return "";
        }
    }
}
