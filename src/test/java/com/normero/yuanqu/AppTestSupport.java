package com.normero.yuanqu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import comicapi.ComicApiServer;

/**
 * Shared by the tests and the start class: one API server replacement for the whole run (Contast.URL
 * reads api.url once), waiting while network answers arrive, and following started activities.
 */
public class AppTestSupport {

    /**
     * Shared by every test in the run; it is started on the first call only.
     */
    private static ComicApiServer server;

    public static synchronized ComicApiServer server() throws Exception {
        if (server == null) {
            // Port 0 lets the system pick a free port, which getUrl then reports.
            server = new ComicApiServer(0);
            server.start();
            // Must be set before app code first reads api.url, since it is read only once.
            System.setProperty("api.url", server.getUrl());
        }
        return server;
    }

    /** Runs the main looper until the condition holds (network answers come from OkHttp's threads). */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Ten seconds in all for the condition to hold.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles first, so answers already posted run before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails only after one more check past the deadline.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Waits for the activity to start the given screen, then creates and shows that screen. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) throws InterruptedException {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so it is kept here for the
        // checks below.
        waitFor("start of " + expected.getSimpleName(), () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(next[0].getComponent());
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, next[0]).setup().get();
    }

    /** The texts of the visible text views under root, in layout order. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        // Hidden or gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // For example, texts "A" and "B" give "A | B |" once trim removes the last space.
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
