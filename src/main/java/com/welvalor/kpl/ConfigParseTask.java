/*
 * Parses a config JSON string on a background thread and saves it in one of the owner's two
 * stores, chosen by flags inside the JSON.
 */
package com.welvalor.kpl;

import android.text.TextUtils;

import org.json.JSONObject;

public class ConfigParseTask implements Runnable {

    public final ConfigCallbackWrapper wrapper;

    public final String json;

    @Override
    public void run() {
        // Any exception, including malformed JSON, is swallowed and nothing is stored for that
        // result.
        try {
            // Empty or null input stores nothing, so an earlier cached value stays in place.
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObj = new JSONObject(json);
                
                int firstFlag = jsonObj.optInt(AdStrings.decode(new byte[]{}, new byte[]{}), 0);
                boolean firstEnabled = (firstFlag == 1);
                
                // The second flag defaults to the first, e.g. when the second key is absent and
                // the first flag is 1, the timed store is used.
                boolean useTimedStore = jsonObj.optInt(AdStrings.decode(new byte[]{}, new byte[]{}), (firstEnabled ? 1 : 0)) == 1; 

                if (useTimedStore) {
                    long timestamp = jsonObj.optLong(AdStrings.decode(new byte[]{}, new byte[]{}), 0);
                    // A missing timestamp reads as 0 and is skipped, so only positive values reach
                    // the timed store.
                    if (timestamp > 0) {
                        wrapper.owner.timedStore.setTimestamp(timestamp);
                    }

                    // Two decoded keys are removed so only the remaining fields are stored under
                    // wrapper.key.
                    jsonObj.remove(AdStrings.decode(new byte[]{}, new byte[]{}));
                    jsonObj.remove(AdStrings.decode(new byte[]{}, new byte[]{}));
                    
                    wrapper.owner.timedStore.put(wrapper.key, jsonObj.toString());
                } else {
                    // The raw string is kept unchanged in cacheStore, which ConfigCallbackWrapper
                    // reads back when a later result is empty.
                    wrapper.owner.cacheStore.put(wrapper.key, json);
                }
            }
        } catch (Throwable t) {
            // 忽略解析和保存时的错误
        }
    }

    public ConfigParseTask(ConfigCallbackWrapper wrapper, String json) {
        this.wrapper = wrapper;
        this.json = json;
    }
}
