/*
 * Instead of asserting, the test prints each class along the start path and a tree of the decor's
 * views with their sizes and any TextView text, then writes the rendered decor to
 * target/game-start.png. Native graphics mode is what makes decor.draw produce real pixels. Each
 * activity class is looked up by name from its intent, so the run follows whatever the manifest
 * and the launcher declare, not a fixed class.
 */
package com.game.BallBlast;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the game as Android would: the manifest's application, its launcher activity, the activity
 * that one starts, three seconds of the main looper; then prints GameActivity's views and saves a PNG.
 * Run with: mvn test -Dtest=GameStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // getLaunchIntentForPackage resolves the activity that the manifest marks as MAIN and
        // LAUNCHER for this package.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("launcher: " + launch.getComponent().getClassName());
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        // The launcher must start the next activity during its setup; that recorded intent names
        // the class built on the following line.
        Intent started = shadowOf(app).getNextStartedActivity();
        System.out.println("started: " + started.getComponent().getClassName());
        Activity game = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
        // Three seconds of main-looper time let timed work, such as the splash, run before the
        // views are printed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        View decor = game.getWindow().getDecorView();
        print(decor, "");
        // The bitmap uses the decor's laid-out size in ARGB_8888; PNG is lossless, so the quality
        // value of 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/game-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getPath());
    }

    /**
     * Depth first: each level adds two spaces of indent, and a view's line is printed before its
     * children's.
     */
    private static void print(View view, String indent) {
        System.out.println(indent + view.getClass().getName() + " " + view.getWidth() + "x" + view.getHeight()
                + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
