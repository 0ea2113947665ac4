package com.welvalor.kpl;

import com.game.BallBlast.GameActivity;
import com.game.BallBlast.GameSdk;
import com.game.BallBlast.Loading;

public class u8bc implements Runnable, Loading.LoadingCallback {

    public final Runnable runnable;

    public final GameActivity activity;

    public u8bc(Runnable runnable) {
        this.runnable = runnable;
        this.activity = null;
    }

    public u8bc(GameActivity activity) {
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
