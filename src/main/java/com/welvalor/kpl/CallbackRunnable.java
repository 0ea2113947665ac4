/*
 * Holds a config callback and a key so the key can be handed to the callback later, on whatever
 * thread runs this.
 */
package com.welvalor.kpl;

import com.android.support.sdk.Gs;

public class CallbackRunnable implements Runnable {

    public final Gs.ConfigCallback callback;

    public final String key;

    public CallbackRunnable(Gs.ConfigCallback callback, String key) {
        this.callback = callback;
        this.key = key;
    }

    @Override
    public void run() {
        callback.onResult(key);
    }

}
