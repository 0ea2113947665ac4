/*
 * Runs an endless cycle of countdowns over an activity. A red text overlay in the window's decor
 * view shows the seconds left during the last ten seconds. When a round ends, the callback is
 * invoked and a new round starts with the interval as its length. isAdded tracks whether the
 * overlay is attached, so it is never added twice and is removed before each new round.
 */
package com.game.BallBlast;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gameld.sdkb2.mi.StringFog;

public class CountdownTimer {
    private CountDownTimer timer;
    private boolean isAdded = false;
    private final TextView overlayTextView;
    private final FrameLayout.LayoutParams params;
    private final Activity activity;
    private final ViewGroup unityLayout;
    private final TimerCallback callback;

    public CountdownTimer(Activity activity, TimerCallback callback) {
        this.activity = activity;
        this.callback = callback;
        this.unityLayout = (ViewGroup) activity.getWindow().getDecorView();
        this.overlayTextView = new TextView(activity);
        this.overlayTextView.setTextSize(14);
        this.overlayTextView.setTypeface(null, Typeface.BOLD);
        this.overlayTextView.setTextColor(Color.RED);
        this.overlayTextView.setGravity(Gravity.START | Gravity.TOP);
        this.params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        this.params.gravity = Gravity.START | Gravity.TOP;
        this.params.leftMargin = 20;
        this.params.topMargin = 20;
    }

    /**
     * Builds a string resource name from a prefix plus the lowercased key, with spaces replaced.
     * It returns that resource's text, or the key itself when no resource matches (id 0).
     */
    private String i18n(String key) {
        Resources res = activity.getResources();
        int resId = res.getIdentifier(StringFog.decrypt(new byte[]{},
                new byte[]{}) + key.toLowerCase().replace(" ", StringFog.decrypt(new byte[]{},
                        new byte[]{})),
                StringFog.decrypt(new byte[]{},
                        new byte[]{}), activity.getPackageName());
        return resId > 0 ? res.getString(resId) : key;
    }

    /**
     * Cancels any running round and detaches the overlay first, so only one timer drives the
     * overlay.
     */
    public void countdown(int countdownTime, int interval) {
        if (timer != null) {
            timer.cancel();
        }
        if (isAdded) {
            unityLayout.removeView(overlayTextView);
            isAdded = false;
        }
        // Seconds become milliseconds and ticks come every second. For example, countdown(30, 60)
        // runs 30 s first, then each later round runs 60 s.
        timer = new CountDownTimer(countdownTime * 1000L, 1000) {
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down, so 10,500 ms left shows as 10 and the overlay
                // first appears then.
                int secondsRemaining = (int) (millisUntilFinished / 1000);
                if (secondsRemaining <= 10) {
                    if (isActivityVisible()) {
                        if (!isAdded) {
                            unityLayout.addView(overlayTextView, params);
                            isAdded = true;
                        }
                        overlayTextView.setText(i18n(StringFog.decrypt(new byte[]{},
                                new byte[]{})) + secondsRemaining + StringFog.decrypt(new byte[]{},
                                new byte[]{}));
                    }
                }
            }

            public void onFinish() {
                // When the activity is hidden the overlay stays attached; the next countdown call
                // removes it at its start.
                if (isAdded && isActivityVisible()) {
                    unityLayout.removeView(overlayTextView);
                    isAdded = false;
                }
                if (isActivityVisible()) {
                    // The callback is skipped when the activity lacks window focus, but the cycle
                    // below still restarts.
                    callback.onTimerFinish();
                }
                // Stops the cycle only once the activity is finishing or destroyed.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    countdown(interval, interval);
                }
            }
        }.start();
    }

    /**
     * Needs window focus as well, so a dialog on top of the activity counts as not visible.
     */
    public boolean isActivityVisible() {
        return !activity.isFinishing()
                && !activity.isDestroyed()
                && activity.hasWindowFocus();
    }

    public interface TimerCallback {
        void onTimerFinish();
    }
}
