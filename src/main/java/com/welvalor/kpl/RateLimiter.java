/*
 * Throttles actions per key for the whole process using a shared map of last allowed times on the
 * elapsed-since-boot clock.
 */
package com.welvalor.kpl;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class RateLimiter {
    public static final Map<String, Long> lastCallTimes = new HashMap<>();

    /**
     * 尝试获取执行权限。
     * 
     * @param key 唯一标识
     * @param intervalMs 最小调用间隔（毫秒）
     * @return true表示允许执行，false表示应当跳过
     */
    public static synchronized boolean tryAcquire(String key, long intervalMs) {
        // Empty or null keys are never throttled and are not recorded.
        if (TextUtils.isEmpty(key)) return true;
        
        long currentTime = SystemClock.elapsedRealtime();
        try {
            if (lastCallTimes.containsKey(key)) {
                long lastTime = lastCallTimes.get(key);
                long diff = currentTime - lastTime;
                // For example, interval 1000, last 5000, now 5600 gives diff 600 and a refusal; a
                // negative diff is allowed.
                if (0 <= diff && diff < intervalMs) {
                    return false;
                }
            }
        } catch (Throwable ignored) {
        }
        // Only allowed calls update the time, so refused calls do not extend the wait.
        lastCallTimes.put(key, currentTime);
        return true;
    }
}
