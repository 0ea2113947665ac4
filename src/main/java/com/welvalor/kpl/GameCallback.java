/*
 * Adapter with two roles, chosen by the constructor. As a Runnable it passes its wrapped runnable
 * to GameSdk.runCallback; as a LoadingCallback it hands the loading view and its activity to
 * GameActivity.showRewardAdWithLoading. Each constructor leaves the other field null, so an
 * instance should only be used in the role it was built for.
 */
package com.welvalor.kpl;

import com.game.BallBlast.GameActivity;
import com.game.BallBlast.GameSdk;
import com.game.BallBlast.Loading;

public class GameCallback implements Runnable, Loading.LoadingCallback {

    public final Runnable runnable;

    public final GameActivity activity;

    public GameCallback(Runnable runnable) {
        this.runnable = runnable;
        this.activity = null;
    }

    public GameCallback(GameActivity activity) {
        this.runnable = null;
        this.activity = activity;
    }

    @Override
    public void run() {
        GameSdk.runCallback(runnable);
    }

    @Override
    public void onLoading(Loading loading) {
        GameActivity.showRewardAdWithLoading(activity, loading);
    }
}
