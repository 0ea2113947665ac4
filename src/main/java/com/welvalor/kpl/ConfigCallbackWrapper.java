/*
 * Intercepts a config result, passes the caller either the fresh string or the locally cached
 * value for the same key, and always queues parsing and storage of the raw result on the owner's
 * executor, even when no caller callback exists.
 */
package com.welvalor.kpl;

import android.text.TextUtils;

import com.android.support.sdk.Gs;

public class ConfigCallbackWrapper implements Gs.ConfigCallback {

    public final AdController owner;

    public final Gs.ConfigCallback callback;

    public final String key;

    @Override
    public void onResult(String jsonString) {
        // 结果为空时返回本地缓存的值
        if (callback != null) {
            // Empty covers null too, e.g. an empty result for key k returns
            // owner.cacheStore.get(k).
            String returnValue = TextUtils.isEmpty(jsonString) ? owner.cacheStore.get(key) : jsonString;
            callback.onResult(returnValue);
        }
        
        // 在后台线程中解析并保存配置
        owner.executor.execute(new ConfigParseTask(this, jsonString));
    }

    public ConfigCallbackWrapper(AdController owner, Gs.ConfigCallback callback, String key) {
        this.owner = owner;
        this.callback = callback;
        this.key = key;
    }
}
