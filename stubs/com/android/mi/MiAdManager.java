// Stand-in for the ad SDK's manager: shows no ads; records what it was asked so that a call can be seen.
package com.android.mi;

import android.app.Activity;
import android.app.Application;

import com.game.BallBlast.MiAdCallback;

import java.util.ArrayList;
import java.util.List;

public class MiAdManager {
    private static final MiAdManager instance = new MiAdManager();

    public final List<Object> calls = new ArrayList<>();
    public int insertsAsked;
    // No ad is filled: a reward video counts as watched only when a test's own call sets this first.
    public boolean nextRewardWatched;

    public static MiAdManager getInstance() {
        return instance;
    }

    public void initApp(Application application, String appId, String appKey, String channel, String extra) {
        calls.add("initApp " + appId + " " + appKey);
    }

    public void init(Activity activity, int first, int second) {
        calls.add("init " + first + " " + second);
    }

    public void showAdSplash(Activity activity) {
        calls.add("showAdSplash");
    }

    public void showInsert() {
        insertsAsked++;
    }

    public void exit(Activity activity) {
        activity.finish();
    }

    public void displayRewardVideoAd(Activity activity, MiAdCallback callback) {
        boolean watched = nextRewardWatched;
        nextRewardWatched = false;
        if (watched) {
            callback.onSuccess();
        } else {
            callback.onFailed();
        }
    }
}
