/*
 * Robolectric tests that start GameActivity through the launcher path and check what it sets up:
 * the Unity player as the content view with a TextView badge above it, the mi ad SDK calls made at
 * start, background music around the splash, reward and interstitial ads, both exit paths,
 * forwarding of input and lifecycle events to the player, and the splash timers. launch and idle
 * are shared with GameHelpersTest. The calls lists on the player and on MiAdManager record, in
 * order, what reached them, so the tests compare those lists directly.
 */
package com.game.BallBlast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.mi.MiAdManager;
import com.android.mi.StartActivity;
import com.math.test.Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /** The launcher runs the privacy callback, which starts GameActivity; returns its controller. */
    static ActivityController<GameActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        // setup takes the launcher through create, start and resume; Robolectric does not open
        // GameActivity itself but records the intent, and getNextStartedActivity takes it off that
        // queue.
        Robolectric.buildActivity(StartActivity.class).setup();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
        // GameActivity is built from the recorded intent, so it receives exactly what the launcher
        // sent.
        return Robolectric.buildActivity(GameActivity.class, started).setup();
    }

    /**
     * The main looper is paused under Robolectric: this advances its clock by millis and runs
     * every task due by then, and idle(0) runs only the tasks that are already due.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void launchShowsThePlayerAndBadgeInitsTheSdkAndPlaysMusicAfterTheSplash() throws Exception {
        // BackgroundMusic is reached through getInstance, so music left over from an earlier test
        // is ended first and the flag checks below start from a known state.
        BackgroundMusic.getInstance(RuntimeEnvironment.getApplication()).end();
        GameActivity game = launch().get();

        ViewGroup content = game.findViewById(android.R.id.content);
        // The player must be the first child of the content frame, while the badge is the last
        // child of the decor and is drawn above everything else.
        assertSame(game.mUnityPlayer, content.getChildAt(0));
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        assertTrue(decor.getChildAt(decor.getChildCount() - 1) instanceof TextView);
        List<Object> sdkCalls = MiAdManager.getInstance().calls;
        assertTrue(sdkCalls.contains("initApp " + Constans.AppId + " " + Constans.AppKey));
        // The recorder stores each call as text built from its arguments, so "init 80 75" pins
        // those two numbers, and any change to them fails here.
        assertTrue(sdkCalls.containsAll(Arrays.asList("init 80 75", "showAdSplash")));
        assertEquals(Constans.SPLASH_POSITION_ID, com.android.mi.Constans.SPLASH_POSITION_ID);

        Field hasMusic = BackgroundMusic.class.getDeclaredField("mHasBGM");
        hasMusic.setAccessible(true);
        // 2900 ms keeps the check inside the splash's three seconds, so the music set up at start
        // is still there; the next 100 ms crosses the end of the splash.
        idle(2900);
        assertTrue(hasMusic.getBoolean(BackgroundMusic.getInstance(game)));
        idle(100);
        // The splash's end asks for the game's music; its hidden name finds no asset.
        assertFalse(hasMusic.getBoolean(BackgroundMusic.getInstance(game)));
    }

    @Test
    public void rewardAdReportsNotWatchedThenWatchedAndLoadingEndsEachTime() throws Exception {
        GameActivity game = launch().get();
        // The SDK's nextRewardWatched starts false, so the first reward ad reports 0; once it is
        // set, the next show reports 1.
        game.ShowRewardAd();
        assertEquals(Integer.valueOf(0), Helper.lastADCallback);
        MiAdManager.getInstance().nextRewardWatched = true;
        game.ShowRewardAd();
        assertEquals(Integer.valueOf(1), Helper.lastADCallback);

        // With the player field found, calls from another thread leave one overlay at most.
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        int views = decor.getChildCount();
        Loading loading = new Loading();
        Field player = Loading.class.getDeclaredField("mUnityPlayer");
        player.setAccessible(true);
        player.set(loading, game.mUnityPlayer);
        // Joining the thread and then calling idle(0) lets everything the thread posted to the
        // main looper run before the view count is checked.
        Thread showThenHide = new Thread(() -> loading.show().hide());
        showThenHide.start();
        showThenHide.join();
        idle(0);
        assertEquals(views, decor.getChildCount());
        Thread showTwice = new Thread(() -> loading.show().show());
        showTwice.start();
        showTwice.join();
        idle(0);
        assertEquals(views + 1, decor.getChildCount());
        loading.hide();
        idle(0);
        assertEquals(views, decor.getChildCount());
        // Hiding the loading ends with the player resumed, so resume is the last call the player
        // recorded.
        assertEquals("resume", game.mUnityPlayer.calls.get(game.mUnityPlayer.calls.size() - 1));
    }

    @Test
    public void interstitialReachesTheSdk() {
        GameActivity game = launch().get();
        // MiAdManager is obtained through getInstance and its count carries over between tests, so
        // the test compares against the value taken before the call.
        int before = MiAdManager.getInstance().insertsAsked;
        game.showInterstitial();
        assertEquals(before + 1, MiAdManager.getInstance().insertsAsked);
    }

    @Test
    public void backKeyAndQuitEndInTheSdkExit() {
        GameActivity byKey = launch().get();
        // Back returns false from dispatchKeyEvent and the activity finishes through the SDK's
        // exit; AD_QuitGame ends the same way.
        assertFalse(byKey.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(byKey.isFinishing());
        GameActivity byCall = launch().get();
        byCall.AD_QuitGame();
        assertTrue(byCall.isFinishing());
    }

    @Test
    public void plainPlayerActivityQuitsOnASecondCallWithinTwoSeconds() {
        // The plain activity quits in two steps: a call at 3 s only shows a toast; at 5.1 s the
        // gap is over two seconds, so the call counts as a first one again; at 6.1 s the gap is
        // one second and the activity finishes.
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        idle(3000);
        activity.AD_QuitGame();
        assertFalse(activity.isFinishing());
        assertNotNull(ShadowToast.getLatestToast());
        idle(2100);
        activity.AD_QuitGame();
        assertFalse(activity.isFinishing());
        idle(1000);
        activity.AD_QuitGame();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void inputAndLifecycleReachThePlayerAndTheMusic() {
        // Gives every MediaPlayer source a 1000 ms duration so the music can prepare and play
        // under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<GameActivity> controller = launch();
        GameActivity game = controller.get();
        BackgroundMusic music = BackgroundMusic.getInstance(game);
        music.playBackgroundMusic("music.mp3", true);
        List<Object> calls = game.mUnityPlayer.calls;
        calls.clear();

        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        KeyEvent keyUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A);
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        game.dispatchKeyEvent(key);
        game.dispatchKeyEvent(keyUp);
        game.onTouchEvent(touch);
        game.onGenericMotionEvent(touch);
        // Key down, key up, touch and generic motion each reach the player as the same event
        // object, in the order they were sent.
        assertEquals(Arrays.asList(key, keyUp, touch, touch), calls);
        calls.clear();

        controller.pause();
        assertTrue(music.isPaused());
        controller.stop().start().resume();
        assertTrue(music.isBackgroundMusicPlaying());
        game.onLowMemory();
        game.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        game.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        Configuration configuration = new Configuration();
        game.onConfigurationChanged(configuration);
        game.onWindowFocusChanged(false);
        // The list fixes both count and order: two pause and two resume entries from the lifecycle
        // steps, two lowMemory entries from the three memory calls, then the Configuration object
        // and the lost focus.
        assertEquals(Arrays.asList("pause", "pause", "resume", "resume", "lowMemory", "lowMemory",
                configuration, "focus false"), calls);

        Intent newest = new Intent("newest");
        game.onNewIntent(newest);
        // onNewIntent must replace the activity's intent so that later getIntent calls see the
        // newest one.
        assertSame(newest, game.getIntent());
        game.onUnityPlayerUnloaded();
        // When the player unloads, the activity moves its task to the back instead of finishing.
        assertTrue(shadowOf(game).isTaskMovedToBack());

        controller.pause().stop().destroy();
        assertTrue(calls.contains("destroy"));
        // Destroy reaches the player and leaves the music stopped.
        assertFalse(music.isBackgroundMusicPlaying());
        // Clears the 1000 ms media info provider so that later tests do not inherit it.
        ShadowMediaPlayer.resetStaticState();
    }

    @Test
    public void splashesEndAfterThreeSeconds() {
        GameActivity game = launch().get();
        // idle(3000) first lets the launch splash run out, so the two splashes created below start
        // three-second timers of their own.
        idle(3000);
        boolean[] created = {false};
        int[] hidden = {0};
        UnitySplashSDK.getInstance().onCreate(game, () -> created[0] = true);
        SplashScreen.attach(game).setSplashListener(() -> hidden[0]++);
        // At 2900 ms neither listener has fired; the final 100 ms reaches 3000 ms, and each fires
        // exactly once.
        idle(2900);
        assertFalse(created[0]);
        assertEquals(0, hidden[0]);
        idle(100);
        assertTrue(created[0]);
        assertEquals(1, hidden[0]);
    }
}
