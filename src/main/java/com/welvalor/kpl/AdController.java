/*
 * Owns the state that the ad loaders share: a main-thread Handler through which result codes reach
 * callbacks, one background thread that also carries PrefsStore's file writes, the persistent and
 * timed stores, the set of shown keys and the two loaded full-screen ads. deliverResult is the
 * single route for result codes, so callbacks always run on the main looper and never inside the
 * call that produced the result. report only writes one log line under TAG.
 */
package com.welvalor.kpl;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.gs.mi.AdCallback;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 广告库的中心：主线程Handler、后台线程、缓存与广告状态
 */
public class AdController {

    public static final String TAG = "AdController";

    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * A single thread runs queued work one task at a time in submission order, so the store writes
     * scheduled by Editor.apply never overlap.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public final PrefsStore cacheStore;

    public final TimedStore timedStore = new TimedStore();

    public final ShownTracker shownTracker = new ShownTracker();

    // 由调用方设置，加载器读取
    public String settings;

    public boolean checkEnabled;

    public TTFullScreenVideoAd fullScreenVideoAd;

    public TTFullScreenVideoAd secondFullScreenVideoAd;

    public AdController(Context context) {
        // Field initializers run before this body, so executor already exists and the store's
        // background writes share this controller's thread.
        cacheStore = new PrefsStore(context, executor);
    }

    public void report(Activity activity, String slotId, String adKey, String event, int type, String extra) {
        Log.i(TAG, activity.getClass().getSimpleName() + " " + slotId + " " + adKey + " " + event + " " + type + " " + extra);
    }

    /**
     * A null callback is skipped; otherwise the code arrives later on the main looper, after this
     * method returns, with source fixed at 0.
     */
    public static void deliverResult(AdController owner, AdCallback callback, int code) {
        if (callback != null) {
            owner.handler.post(new AdResultTask(callback, code, 0));
        }
    }
}
