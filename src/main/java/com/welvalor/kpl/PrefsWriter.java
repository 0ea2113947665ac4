/*
 * Saves a snapshot of a PrefsStore's data to the private file share_prefs with Java serialization,
 * holding the store's lock so the snapshot and the write are not interleaved with other code
 * synchronized on the same lock.
 */
package com.welvalor.kpl;

import android.content.Context;

import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class PrefsWriter implements Runnable {

    public final PrefsStore.Editor holder;

    @Override
    public void run() {
        // 持锁将当前数据快照写入文件
        synchronized (holder.owner.lock) {
            ObjectOutputStream out = null;
            OutputStream os = null;
            // Any failure is swallowed, so the caller gets no sign that the save did not complete.
            try {
                os = holder.owner.context.openFileOutput("share_prefs", Context.MODE_PRIVATE);
                out = new ObjectOutputStream(os);
                out.writeObject(holder.owner.snapshot());
            } catch (Throwable ignored) {
                // 忽略文件写入错误
            } finally {
                try {
                    // Closing the ObjectOutputStream also closes os beneath it, so os is closed
                    // directly only when the wrapper was never created.
                    if (out != null) {
                        out.close();
                    } else if (os != null) {
                        os.close();
                    }
                } catch (Throwable ignored) {
                    // 忽略关闭流时的错误
                }
            }
        }
    }

    public PrefsWriter(PrefsStore.Editor holder) {
        this.holder = holder;
    }
}
