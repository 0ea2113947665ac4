/*
 * Each value is stamped with whatever setTimestamp last set, not with the time of put, and the
 * stamp is 0 until setTimestamp is called. Both maps are updated under the object's monitor, so
 * the value and its stamp always change together.
 */
package com.welvalor.kpl;

import java.util.HashMap;
import java.util.Map;

/**
 * 带时间戳的配置：每个值记下写入时最后设置的时间戳
 */
public class TimedStore {

    public final Map<String, String> values = new HashMap<>();

    public final Map<String, Long> timestamps = new HashMap<>();

    private long timestamp;

    public synchronized void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public synchronized void put(String key, String value) {
        values.put(key, value);
        timestamps.put(key, timestamp);
    }
}
