/*
 * Marking a key that is already present changes nothing, because the set holds each key once.
 */
package com.welvalor.kpl;

import java.util.HashSet;
import java.util.Set;

/**
 * 记录已展示过的广告与广告位
 */
public class ShownTracker {

    public final Set<String> shown = new HashSet<>();

    public synchronized void mark(String key) {
        shown.add(key);
    }
}
