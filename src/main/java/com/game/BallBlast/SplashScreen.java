/*
 * Relays splash show and hide events to one SplashListener held by a lazily created singleton.
 * attach() reaches the Unity player's view by reflection and reports when it attaches to and
 * detaches from the window. When that view can't be reached, it falls back to reporting show at
 * once and hide 3 seconds later.
 */
package com.game.BallBlast;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.gameld.sdkb2.mi.StringFog;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.Objects;

@SuppressWarnings("unused")
public class SplashScreen {
    private static SplashScreen instance;
    private static final Object LOCKER = new Object();

    public interface SplashListener {
        default void onSplashShow() {
        }

        void onSplashHide();
    }

    /**
     * Read at each event rather than at attach(), so a listener set later still gets events that
     * fire afterwards.
     */
    private SplashListener splashListener;

    public void setSplashListener(SplashListener listener) {
        this.splashListener = listener;
    }


    public static SplashScreen attach(Activity activity) {

        try {
            // Only the activity's direct superclass is searched; a field declared higher up raises
            // NoSuchFieldException and takes the fallback path.
            Class<?> clazz = activity.getClass().getSuperclass();
            Field _unityPlayer = clazz.getDeclaredField(StringFog.decrypt(new byte[]{}, new byte[]{}));
            _unityPlayer.setAccessible(true);
            UnityPlayer unityPlayer = (UnityPlayer) _unityPlayer.get(activity);
            clazz = unityPlayer.getClass();
            Field _view = clazz.getDeclaredField(StringFog.decrypt(new byte[]{}, new byte[]{}));
            _view.setAccessible(true);
            View playerView = (View) _view.get(unityPlayer);
            if (playerView != null) {
                playerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    public void onViewAttachedToWindow(View v) {
                        onShow();
                    }

                    public void onViewDetachedFromWindow(View v) {
                        onHide();
                    }
                });
            } else {
                // A null view is routed into the same timed fallback as a missing field.
                throw new IllegalAccessException();
            }
        } catch (NoSuchFieldException | IllegalAccessException ignored) {
            // onShow runs during attach(), so only a listener set before attach() receives
            // onSplashShow here.
            onShow();
            Handler handler = new Handler(UnityPlayer.currentActivity.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onHide();
                }
            }, 3000);
        }
        return getInstance();
    }


    public static SplashScreen getInstance() {
        if (Objects.isNull(instance)) {
            synchronized (LOCKER) {
                if (Objects.isNull(instance)) {
                    instance = new SplashScreen();
                }
            }
        }

        return instance;
    }

    /**
     * Does nothing when no listener is set, so events that fire before setSplashListener are
     * dropped.
     */
    private static void onHide() {
        SplashScreen instance = getInstance();
        SplashScreen.SplashListener listener = instance.splashListener;


        if (listener != null) {
            listener.onSplashHide();
        }
    }

    private static void onShow() {
        SplashScreen instance = getInstance();
        SplashScreen.SplashListener listener = instance.splashListener;
        if (listener != null) {
            listener.onSplashShow();
        }
    }
}
