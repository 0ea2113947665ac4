/*
 * Unity game activity that exposes ad entry points to the game. ShowRewardAd opens the Loading
 * view with a GameCallback. showRewardAdWithLoading plays a rewarded ad through GameSdk, reports 1
 * on success or 0 on failure to Helper.setADCallback, and then hides the loading view. onCreate
 * hands the activity to GameSdk and UnitySplashSDK.
 */
package com.game.BallBlast;

import android.os.Bundle;
import android.view.Window;

import com.gameld.sdkb2.mi.StringFog;
import com.welvalor.kpl.GameCallback;
import com.math.test.Helper;

public class GameActivity extends UnityPlayerActivity {


    public void ShowRewardAd() {
        StringFog.decrypt(new byte[]{},
                new byte[]{});
        StringFog.decrypt(new byte[]{},
                new byte[]{});
        Loading loading = Loading.getInstance();
        loading.show(new GameCallback(this));
    }

    @Override
    public void AD_QuitGame() {
        GameSdk.exit(this);
    }
    public void showInterstitial() {
        StringFog.decrypt(new byte[]{},
                new byte[]{});
        StringFog.decrypt(new byte[]{},
                new byte[]{});
        GameSdk.showInterstitial();
    }

    private void showRewardAdAndHideLoading(Loading loading) {
        GameSdk.showRewardAd(this, new MyAdCallback() {
            @Override
            public void onSuccess() {
                Helper.setADCallback(1);
                loading.hide();
            }

            @Override
            public void onFailed() {
                Helper.setADCallback(0);
                loading.hide();
            }
        });
    }

    public static void showRewardAdWithLoading(GameActivity gameActivity, Loading loading) {
        gameActivity.showRewardAdAndHideLoading(loading);
    }


    @Override
    public void onCreate(Bundle bundle) {
        // Window features must be requested before super.onCreate sets the content view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        // Runs after super.onCreate so the activity's window exists for the privacy overlay and
        // splash ad.
        GameSdk.activityOnCreate(this);
        UnitySplashSDK.getInstance().onCreate(this,null);
    }
}
