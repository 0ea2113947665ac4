/*
 * On process start, initializes GameSdk with this application and a callback that opens
 * GameActivity; the new-task flag is needed because the start comes from an application context
 * rather than an activity.
 */
package com.game.BallBlast;

import android.app.Application;
import android.content.Intent;

public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        GameSdk.initialization(this, () -> startActivity(
                new Intent(this, GameActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
    }
}
