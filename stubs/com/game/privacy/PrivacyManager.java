// Stand-in for the privacy SDK: its floating privacy entry is one small plain badge on the window.
package com.game.privacy;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PrivacyManager {
    private static final PrivacyManager instance = new PrivacyManager();

    public static PrivacyManager getInstance() {
        return instance;
    }

    public void showFloatPrivacy(Activity activity) {
        TextView badge = new TextView(activity);
        badge.setText("Privacy");
        badge.setTextColor(Color.WHITE);
        badge.setBackgroundColor(Color.DKGRAY);
        badge.setPadding(12, 6, 12, 6);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(badge, params);
    }
}
