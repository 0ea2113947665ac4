// Stand-in for the ad SDK's start screen: takes privacy consent as given, runs the game's callback and finishes.
package com.android.mi;

import android.app.Activity;
import android.os.Bundle;

import java.util.function.BooleanSupplier;

public class StartActivity extends Activity {
    public static Runnable sUserAgreedPrivacyCallback;
    public static BooleanSupplier onlineStartTimeCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sUserAgreedPrivacyCallback.run();
        finish();
    }
}
