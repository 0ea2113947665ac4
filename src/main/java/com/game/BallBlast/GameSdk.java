/*
 * Thin layer over MiAdManager. initialization runs with the Application: it stores callbacks on
 * StartActivity, copies placement IDs into com.android.mi.Constans and calls initApp.
 * activityOnCreate then shows the privacy badge, initializes the manager for the activity and
 * shows the splash ad. The other methods pass interstitial, reward and exit requests straight to
 * the manager.
 */
package com.game.BallBlast;

import android.app.Application;

import com.android.mi.MiAdManager;
import com.android.mi.StartActivity;
import com.game.privacy.PrivacyManager;
import com.gameld.sdkb2.mi.StringFog;
import com.welvalor.kpl.GameCallback;

/**
 * sdk层处理
 */
public class GameSdk {
    public static void initialization(Application application, Runnable callback) {
        StartActivity.sUserAgreedPrivacyCallback = new GameCallback(callback);

        // Compares the current epoch milliseconds with a fixed constant and returns true only once
        // that moment has passed.
        StartActivity.onlineStartTimeCallback = () -> {
            // 判断时间是否大于2025年8月30日（UTC+8）
            long targetTimeUTC = 1756483200000L; // 2025-08-30 00:00:00 UTC+8
            long currentTimeUTC = System.currentTimeMillis();
            return currentTimeUTC > targetTimeUTC;
        };

        // All placement IDs are assigned before initApp is called below.
        com.android.mi.Constans.SPLASH_POSITION_ID = Constans.SPLASH_POSITION_ID;

        com.android.mi.Constans.DEFAULT_BANNER_POSITION_ID = StringFog.decrypt(new byte[]{},
                new byte[]{});
        com.android.mi.Constans.SUPPLY_BANNER_POSITION_ID = StringFog.decrypt(new byte[]{},
                new byte[]{});

        com.android.mi.Constans.DEFAULT_INTERSTIAL_POSITION_ID = StringFog.decrypt(new byte[]{},
                new byte[]{});
        com.android.mi.Constans.SUPPLY_INTERSTIAL_POSITION_ID = StringFog.decrypt(new byte[]{},
                new byte[]{});

        com.android.mi.Constans.DEFAULT_RewardVideo_POSITION_ID = StringFog.decrypt(new byte[]{},
                new byte[]{});

        MiAdManager.getInstance().initApp(
                application,
                Constans.AppId,
                Constans.AppKey,
                StringFog.decrypt(new byte[]{}, new byte[]{}),
                StringFog.decrypt(new byte[]{}, new byte[]{})
        );
    }

    private static void invokeRunnable(Runnable r) {
        r.run();
    }

    public static void activityOnCreate(GameActivity activity) {
        //隐私协议角标
        PrivacyManager.getInstance().showFloatPrivacy(activity);
        //初始化相关参数
        MiAdManager.getInstance().init(activity, 80, 75);
        //开屏广告显示
        MiAdManager.getInstance().showAdSplash(activity);
    }

    public static void showInterstitial() {
        MiAdManager.getInstance().showInsert();
    }

    public static void exit(GameActivity activity) {
        MiAdManager.getInstance().exit(activity);
    }

    public static void showRewardAd(GameActivity activity, MyAdCallback myAdCallback) {
        // Adapts the manager's MiAdCallback to the caller's MyAdCallback, forwarding success and
        // failure unchanged.
        MiAdManager.getInstance().displayRewardVideoAd(activity, new MiAdCallback() {
            @Override
            public void onSuccess() {
                myAdCallback.onSuccess();
            }

            @Override
            public void onFailed() {
                myAdCallback.onFailed();
            }
        });
    }

    /**
     * Runs the Runnable right away on the caller's thread.
     */
    public static void runCallback(Runnable r) {
        invokeRunnable(r);
    }
}
