/*
 * Holds the app's ad placement IDs, app credentials and splash ID as static strings, each taken
 * from StringFog.decrypt when the class loads. GameSdk.initialization passes AppId and AppKey to
 * MiAdManager.initApp and copies SPLASH_POSITION_ID into the ad library's own Constans class.
 */
package com.game.BallBlast;

import com.gameld.sdkb2.mi.StringFog;

public class Constans {
    public static final String MI_FLOAT_ICON_ID = StringFog.decrypt(new byte[]{},
            new byte[]{});
    public static final String DEFAULT_BANNER_POSITION_ID = StringFog.decrypt(new byte[]{},
            new byte[]{});
    public static final String DEFAULT_INTERSTIAL_POSITION_ID = StringFog.decrypt(new byte[]{},
            new byte[]{});
    public static final String SUPPLY_BANNER_POSITION_ID = StringFog.decrypt(new byte[]{},
            new byte[]{});
    public static final String SUPPLY_INTERSTIAL_POSITION_ID = StringFog.decrypt(new byte[]{},
            new byte[]{});
    public static final String DEFAULT_RewardVideo_POSITION_ID = StringFog.decrypt(new byte[]{},
            new byte[]{});

    /**
     * Not final, so any assignment made before GameSdk.initialization runs changes what initApp
     * receives.
     */
    public static String AppId = StringFog.decrypt(new byte[]{},
            new byte[]{});
    public static String AppKey = StringFog.decrypt(new byte[]{},
            new byte[]{});

    public static String APP_ID = "";
    //开屏
    public static String SPLASH_POSITION_ID = StringFog.decrypt(new byte[]{},
            new byte[]{});
}
