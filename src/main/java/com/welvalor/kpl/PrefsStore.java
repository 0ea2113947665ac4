/*
 * Every access to the map goes under lock, so get and snapshot see an Editor's changes as one
 * batch and never see half of it. The file write comes later on the executor, so readers in this
 * process see a new value at once while the file may still hold the old one. A new PrefsStore
 * knows only what earlier writes left in the file.
 */
package com.welvalor.kpl;

import android.content.Context;

import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * 应用私有的键值存储：内存中保存，创建时从share_prefs读入，Editor提交后由PrefsWriter在后台写回
 */
public class PrefsStore {

    /**
     * Shared with Editor.apply so that merging a batch and reading the map use the same monitor.
     */
    public final Object lock = new Object();

    public final Context context;

    public final Executor executor;

    private final HashMap<String, String> values = new HashMap<>();

    @SuppressWarnings("unchecked")
    public PrefsStore(Context context, Executor executor) {
        this.context = context;
        this.executor = executor;
        // Any failure, such as a missing file or a stream that cannot be read, is swallowed and
        // the store starts empty.
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput("share_prefs"))) {
            values.putAll((Map<String, String>) in.readObject());
        } catch (Throwable ignored) {
            // 文件不存在或无法读取时从空开始
        }
    }

    public String get(String key) {
        synchronized (lock) {
            return values.get(key);
        }
    }

    /**
     * Each call builds a one-entry Editor, so every put queues its own background write.
     */
    public void put(String key, String value) {
        new Editor(this).put(key, value).apply();
    }

    /**
     * The copy is taken under the lock, so callers can iterate over it or change it without
     * touching the store.
     */
    public HashMap<String, String> snapshot() {
        synchronized (lock) {
            return new HashMap<>(values);
        }
    }

    public static class Editor {

        public final PrefsStore owner;

        /**
         * Changes stay private until apply; putting the same key twice in one Editor keeps only
         * the last value.
         */
        private final Map<String, String> changes = new HashMap<>();

        public Editor(PrefsStore owner) {
            this.owner = owner;
        }

        public Editor put(String key, String value) {
            changes.put(key, value);
            return this;
        }

        /**
         * Merges under the lock first, so readers in this process see the values at once, and only
         * then queues the file write for this Editor.
         */
        public void apply() {
            synchronized (owner.lock) {
                owner.values.putAll(changes);
            }
            owner.executor.execute(new PrefsWriter(this));
        }
    }
}
