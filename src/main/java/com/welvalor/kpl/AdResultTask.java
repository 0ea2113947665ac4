/*
 * Carries a result code to an AdCallback when run; AdController.deliverResult posts it to the main
 * looper so that the callback runs there.
 */
package com.welvalor.kpl;

import com.android.gs.mi.AdCallback;

public class AdResultTask implements Runnable {

    public final AdCallback callback;

    public final int code;

    public final int source;

    public AdResultTask(AdCallback callback, int code, int source) {
        this.callback = callback;
        this.code = code;
        this.source = source;
    }

    @Override
    public void run() {
        callback.result(code);
    }
}
