/*
 * Hosts a UnityPlayer view as the activity's whole content and forwards lifecycle, memory,
 * configuration, focus and input events to it. onCreate builds the player, attaches a splash
 * screen whose hide callback starts background music, and finds start/stop methods on UnityPlayer
 * by reflection; onStart/onStop call those when found, otherwise resume/pause. Back presses from
 * dispatchKeyEvent or onBackPressed go to AD_QuitGame, which finishes the activity only on a
 * second press within two seconds and otherwise shows a toast. Background music is paused, resumed
 * and ended alongside the player.
 */
package com.game.BallBlast;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.mi.MiActivity;
import com.gameld.sdkb2.mi.StringFog;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;

public class UnityPlayerActivity extends MiActivity implements SplashScreen.SplashListener, IUnityPlayerLifecycleEvents {
    public UnityPlayer mUnityPlayer;
    private Method startMethod;
    private Method stopMethod;

    /**
     * Holds the elapsedRealtime of the last press that did not quit; starting at 0 means the first
     * press after boot plus two seconds only arms the timer.
     */
    private long exitTime = 0;
    // Returns true only when called again within two seconds of the previous call.
    private boolean doubleClickExit(Activity activity) {
        // Example: a press at 10000 ms stores 10000 and returns false; a press at 11500 gives
        // 1500, not over 2000, so it returns true.
        if (SystemClock.elapsedRealtime() - exitTime > 2000) {
            exitTime = SystemClock.elapsedRealtime();
            return false;
        }
        return true;
    }
    /**
     * The check and its effects run through runOnUiThread because finish and Toast belong on the
     * UI thread; any exception thrown while posting is swallowed.
     */
    public void AD_QuitGame() {
        try
        {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(doubleClickExit(UnityPlayerActivity.this))
                        finish();
                    else{
                        // A first press only shows a short toast and leaves the game running.
                        Toast.makeText(UnityPlayerActivity.this, StringFog.decrypt(new byte[]{},new byte[]{}), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        catch(Throwable ex)
        {
        }
    }

    /**
     * Hook for altering the launch command line; onCreate passes the intent extra through it and
     * writes the result back before the UnityPlayer is created.
     */
    public String updateUnityCommandLineArguments(String cmdLine)
    {
        return cmdLine;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // ACTION_MULTIPLE events go straight to the player without the activity's own key
        // handling.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            // Back events other than UP trigger the quit check here and report not handled; UP
            // continues to the default dispatch.
            if (event.getAction() != KeyEvent.ACTION_UP) {
                AD_QuitGame();
                return false;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // Back is left to the activity's default handling; every other key goes to the player,
        // whose result says whether it was consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return super.onKeyUp(keyCode, event);

        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return super.onKeyDown(keyCode, event);

        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Touches are handed to the player and its return value is reported as the handled flag.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        // Keep the most recent intent available through getIntent().
        setIntent(intent);

    }

    @Override
    public void onUnityPlayerQuitted() {
    }

    @Override
    public void onUnityPlayerUnloaded() {
        // When the player unloads, the task is sent to the background instead of finishing the
        // activity.
        moveTaskToBack(true);
    }
    @Override public void onBackPressed()
    {
        AD_QuitGame();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Window features must be requested before any content is added, so this precedes
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Keeps the screen awake while this window is visible and gives the surface an RGBX_8888
        // pixel format.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFormat(PixelFormat.RGBX_8888);
        Intent intent = getIntent();
        String cmdLine = updateUnityCommandLineArguments(intent.getStringExtra(StringFog.decrypt(new byte[]{},new byte[]{})));
        intent.putExtra(StringFog.decrypt(new byte[]{},new byte[]{}), cmdLine);

        // The activity is both the context and the lifecycle listener, which is why
        // onUnityPlayerUnloaded and onUnityPlayerQuitted are called here; focus lets key events
        // reach the player.
        mUnityPlayer = new UnityPlayer(this, this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        // Attached after the player is the content view; this activity receives onSplashHide.
        SplashScreen.attach(this).setSplashListener(this);

        // Look up the player's start/stop methods by name; onStart/onStop fall back to resume/pause.
        for (Method method : UnityPlayer.class.getDeclaredMethods()) {
            if (method.getName().equals(StringFog.decrypt(new byte[]{},new byte[]{}))) {
                startMethod = method;
            }
            else if (method.getName().equals(StringFog.decrypt(new byte[]{},new byte[]{}))) {
                stopMethod = method;
            }
            // Stops scanning once both are found; if either name is absent its field stays null
            // and the resume/pause fallback is used.
            if (startMethod != null && stopMethod != null) break;
        }
    }

    @Override
    public void onDestroy () {
        BackgroundMusic.getInstance(this).end();
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the critical trim level reaches the player; other levels go only to the framework.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override public void onPause() {
        BackgroundMusic.getInstance(this).pauseBackgroundMusic();
        mUnityPlayer.pause();
        super.onPause();
    }
    @Override public void onResume() {
        BackgroundMusic.getInstance(this).resumeBackgroundMusic();
        mUnityPlayer.resume();
        super.onResume();
    }
    @Override public void onStart()
    {
        if (startMethod != null) {
            try {
                // Invoked with no arguments; any failure, including a signature mismatch, is
                // ignored and nothing else is tried.
                startMethod.invoke(mUnityPlayer);
            } catch (Throwable ignore) {
            }
        } else {
            mUnityPlayer.resume();
        }
        super.onStart();
    }
    @Override public void onStop()
    {
        if (stopMethod != null) {
            try {
                stopMethod.invoke(mUnityPlayer);
            } catch (Throwable ignore) {
            }
        } else {
            mUnityPlayer.pause();
        }
        super.onStop();
    }

    @Override
    public void onSplashHide() {
        // Music starts when the splash hides rather than at creation.
        BackgroundMusic.getInstance(this).play();
    }

    @Override
    public void startActivity(Intent intent)
    {
        if (intent.getAction() != null)
        {
            StringFog.decrypt(new byte[]{},new byte[]{});
            StringFog.decrypt(new byte[]{},new byte[]{});
        }
        else
        {
            StringFog.decrypt(new byte[]{},new byte[]{});
            StringFog.decrypt(new byte[]{},new byte[]{});
        }

        // The intent reaches the default startActivity unchanged.
        super.startActivity(intent);
    }
}
