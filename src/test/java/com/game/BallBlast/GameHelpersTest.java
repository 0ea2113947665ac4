/*
 * Robolectric tests of the game's helper classes that reuse GameActivityTest's launch and idle.
 * They cover BackgroundMusic's single MediaPlayer through play, a change of looping, pause,
 * rewind, volume, a change of file and end; CountdownTimer's overlay and callback; LimitCount's
 * call counting and time limit; and ProbNotice's tap, drag, snap to the edge and removal. Private
 * fields are read by reflection, and the MediaPlayer static state is reset after each test so that
 * durations do not leak between tests.
 */
package com.game.BallBlast;

import static com.game.BallBlast.GameActivityTest.idle;
import static com.game.BallBlast.GameActivityTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class GameHelpersTest {

    @After
    public void resetMediaPlayer() {
        ShadowMediaPlayer.resetStaticState();
    }

    /**
     * Reads the private player field so a test can tell whether a call kept, replaced or released
     * the MediaPlayer.
     */
    private static MediaPlayer player(BackgroundMusic music) throws Exception {
        Field field = BackgroundMusic.class.getDeclaredField("mBackgroundMediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(music);
    }

    @Test
    public void backgroundMusicPlaysSwapsAndControlsItsPlayer() throws Exception {
        // A 60 s duration leaves room for the one-second waits below without the track running
        // out.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        BackgroundMusic music = BackgroundMusic.getInstance(RuntimeEnvironment.getApplication());
        music.end();
        music.playBackgroundMusic("music.mp3", true);
        MediaPlayer first = player(music);
        assertTrue(music.isBackgroundMusicPlaying());
        assertTrue(first.isLooping());

        idle(1000);
        // Playing the same file again keeps the same player and only changes looping; the seek
        // back to 0 is seen after idle(0).
        music.playBackgroundMusic("music.mp3", false);
        assertSame(first, player(music));
        assertFalse(first.isLooping());
        idle(0);
        assertEquals(0, first.getCurrentPosition());

        music.pauseBackgroundMusic();
        assertTrue(music.isPaused());
        assertFalse(music.isBackgroundMusicPlaying());
        music.resumeBackgroundMusic();
        assertTrue(music.isBackgroundMusicPlaying());
        idle(1000);
        music.pauseBackgroundMusic();
        // Rewind on a paused player starts it again from position 0, so the player is playing
        // afterwards.
        music.rewindBackgroundMusic();
        assertTrue(music.isBackgroundMusicPlaying());
        idle(0);
        assertEquals(0, first.getCurrentPosition());
        music.setBackgroundVolume(0.2f);
        assertEquals(0.2f, music.getBackgroundVolume(), 0.001f);
        music.stopBackgroundMusic();
        assertFalse(music.isBackgroundMusicPlaying());

        // A different file gets a new player, a file that is not found leaves none, and play()
        // with no player still leaves none.
        music.playBackgroundMusic("effect.ogg", true);
        assertNotSame(first, player(music));
        assertTrue(music.isBackgroundMusicPlaying());
        music.playBackgroundMusic("missing.mp3", true);
        assertNull(player(music));
        music.play();
        assertNull(player(music));
        music.playBackgroundMusic("music.mp3", true);
        // end releases the player and sets the volume back to 0.
        music.end();
        assertNull(player(music));
        assertEquals(0f, music.getBackgroundVolume(), 0f);
    }

    @Test
    public void countdownShowsTheLastTenSecondsAndCallsBackOnlyWhileVisible() {
        ActivityController<GameActivity> controller = launch().windowFocusChanged(true);
        ViewGroup decor = (ViewGroup) controller.get().getWindow().getDecorView();
        int views = decor.getChildCount();
        int[] finished = {0};
        // With countdown(13, 12) there is no overlay at 1.5 s; at 4.5 s it shows 9, as 8.5 s are
        // left, which is within the last ten; by 13.5 s the callback has fired once and the
        // overlay is gone; by 16.5 s it is back for the next round; after focus is lost, another
        // 10 s bring no second callback.
        new CountdownTimer(controller.get(), () -> finished[0]++).countdown(13, 12);
        idle(1500);
        assertEquals(views, decor.getChildCount());
        idle(3000);
        assertEquals(views + 1, decor.getChildCount());
        assertEquals("9", ((TextView) decor.getChildAt(views)).getText().toString());
        idle(9000);
        assertEquals(1, finished[0]);
        assertEquals(views, decor.getChildCount());
        idle(3000);
        assertEquals(views + 1, decor.getChildCount());
        controller.windowFocusChanged(false);
        idle(10000);
        assertEquals(1, finished[0]);
    }

    @Test
    public void limitCountCountsEveryNthCallAndLimitsByTime() throws Exception {
        // With LimitCount(500, 3, 1), count is true on every third call for a key, the 3rd and the
        // 6th; limit is false twice within 500 ms, true once after the 600 ms sleep, then false
        // again.
        LimitCount limits = new LimitCount(500, 3, 1);
        boolean[] counted = new boolean[6];
        for (int i = 0; i < counted.length; i++) {
            counted[i] = limits.count("ad");
        }
        assertEquals("[false, false, true, false, false, true]", java.util.Arrays.toString(counted));
        assertFalse(limits.limit("ad"));
        assertFalse(limits.limit("ad"));
        Thread.sleep(600);
        assertTrue(limits.limit("ad"));
        assertFalse(limits.limit("ad"));
        launch();
        // Once the game has launched, pass returns false.
        assertFalse(limits.pass());
    }

    /**
     * Sends one synthetic event straight to the view and then recycles it, since MotionEvent
     * objects come from a pool.
     */
    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void probNoticeShowsTogglesDragsSnapsAndHides() {
        GameActivity game = launch().get();
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        ProbNotice notice = new ProbNotice(game);
        notice.show("odds");
        idle(10);
        // The notice adds its container as the decor's last child, with the scroll view at index 0
        // and the icon at index 1; the info text starts hidden.
        FrameLayout container = (FrameLayout) decor.getChildAt(decor.getChildCount() - 1);
        ImageView icon = (ImageView) container.getChildAt(1);
        ScrollView info = (ScrollView) container.getChildAt(0);
        assertEquals("odds", ((TextView) info.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, info.getVisibility());

        // A down and an up at the same point make a tap that toggles the info; the hide is only
        // seen after idle(500).
        touch(icon, MotionEvent.ACTION_DOWN, 10, 340);
        touch(icon, MotionEvent.ACTION_UP, 10, 340);
        assertEquals(View.VISIBLE, info.getVisibility());
        touch(icon, MotionEvent.ACTION_DOWN, 10, 340);
        touch(icon, MotionEvent.ACTION_UP, 10, 340);
        idle(500);
        assertEquals(View.GONE, info.getVisibility());

        touch(icon, MotionEvent.ACTION_DOWN, 10, 340);
        // Moving from x 10 to x 200 shifts the left margin by the 190 px difference; on release
        // the icon snaps to the right edge, the decor width minus the icon width, and the info
        // stays hidden.
        touch(icon, MotionEvent.ACTION_MOVE, 200, 300);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) icon.getLayoutParams();
        assertEquals(190, params.leftMargin);
        touch(icon, MotionEvent.ACTION_UP, 200, 300);
        assertEquals(decor.getWidth() - icon.getWidth(), params.leftMargin);
        assertEquals(View.GONE, info.getVisibility());

        // The container leaves the decor only after idle(10) has run the main looper.
        notice.hide();
        idle(10);
        assertNull(container.getParent());
    }
}
