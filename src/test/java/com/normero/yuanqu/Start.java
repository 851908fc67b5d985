/*
 * Boots the app under Robolectric and walks through every screen it opens by itself, printing each
 * screen's class and texts and saving a picture of it. The outer loop shows one activity, then
 * pumps the main looper for up to 15 seconds of real time until that activity starts another. It
 * then builds the started activity from its intent and repeats. The walk ends when a screen starts
 * nothing within that window.
 */
package com.normero.yuanqu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.startup.InitializationProvider;

import com.normero.yuanqu.ui.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (mvn -B test -Dtest=Start): runs the API server replacement on a free local
 * port, boots MyApp and LoadingActivity under Robolectric, follows every screen the app opens and
 * prints each one's class and texts (and writes a PNG of it under target/screens).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        System.out.println("API server replacement at " + AppTestSupport.server().getUrl());
        // Runs the androidx.startup initializers declared in the manifest, as the provider would
        // at a real process start, before the first activity is built.
        Robolectric.setupContentProvider(InitializationProvider.class);
        Activity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        while (activity != null) {
            show(activity);
            Activity current = activity;
            final Intent[] next = new Intent[1];
            // The limit is wall-clock time, not Robolectric's clock, so timers that run on the
            // looper's clock never fire here. Only work that is already due, or that other threads
            // post back, can start the next screen.
            long end = System.currentTimeMillis() + 15000;
            while (next[0] == null && System.currentTimeMillis() < end) {
                // idle() runs only messages due at the current looper time; the 20 ms sleep lets
                // background threads post their answers before the next check.
                shadowOf(Looper.getMainLooper()).idle();
                next[0] = shadowOf(current).getNextStartedActivity();
                Thread.sleep(20);
            }
            // No intent within the window gives null and ends the walk. Otherwise the class named
            // in the intent's component is built with that same intent, so its extras reach the
            // new screen.
            activity = next[0] == null ? null : (Activity) Robolectric.buildActivity(
                    Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
        }
        System.out.println("(the last screen waits for the user)");
    }

    private static void show(Activity activity) throws Exception {
        // Idling first lets pending layout and posted work finish, so the texts and sizes read
        // below are current.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName());
        System.out.println("   " + AppTestSupport.texts(root));
        // Bitmap.createBitmap rejects a zero width or height, so a window that was never laid out
        // is listed but gets no picture.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            // Named by simple class name, so a screen class that appears twice overwrites its
            // earlier picture.
            File out = new File(dir, activity.getClass().getSimpleName() + ".png");
            try (FileOutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("   picture: " + out);
        }
    }
}
