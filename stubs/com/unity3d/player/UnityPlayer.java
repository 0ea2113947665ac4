// Stand-in for the Unity engine's player view: no engine runs; it only records which calls arrived.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Calls only append to calls rather than reach a Unity engine, and injectEvent always returns
 * true.
 */
public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public final List<Object> calls = new ArrayList<>();

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents events) {
        super(context);
        currentActivity = (Activity) context;
    }

    public void pause() {
        calls.add("pause");
    }

    public void resume() {
        calls.add("resume");
    }

    public void destroy() {
        calls.add("destroy");
    }

    public void lowMemory() {
        calls.add("lowMemory");
    }

    public void configurationChanged(Configuration configuration) {
        calls.add(configuration);
    }

    public void windowFocusChanged(boolean hasFocus) {
        calls.add("focus " + hasFocus);
    }

    public boolean injectEvent(InputEvent event) {
        calls.add(event);
        return true;
    }
}
