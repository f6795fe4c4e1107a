/*
 * Helpers that start activities from real intents and find the screens they started in
 * Robolectric's record of startActivity calls. Work on other threads is awaited by idling the main
 * looper until a condition holds. touch builds raw MotionEvents, so gestures with one or two
 * pointers reach a view's dispatchTouchEvent the way the framework delivers them.
 */
package com.prirelix.policephotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Test helpers that play the host's part: start activities as Android would and wait for the
 * work that Glide, Volley and AsyncTask do on their own threads.
 */
public class TestSupport {

    /** Starts the manifest's launcher activity. */
    public static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The intent names the manifest's launcher component, which start turns back into a class.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return start(intent);
    }

    /** Starts the activity an intent names, as the host does. */
    public static Activity start(Intent intent) throws Exception {
        // The intent must name an explicit component. The class is loaded by that name, and
        // asSubclass throws ClassCastException if it is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, post-create, resume and visible, so its
        // views are laid out when it returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Asserts that the activity started the given screen next, and starts it. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // getNextStartedActivity removes the intent from the record, so each started screen is
        // taken once. With none started it returns null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return type.cast(start(intent));
    }

    /** Runs the main looper until the condition holds, for at most 10 seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        // Idling once before the first check lets a condition met by already queued work pass
        // without sleeping.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Sleeping gives the other threads time, and idling then runs what they posted to the
            // main thread.
            SystemClock.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked again after the deadline, so a condition met on the last idle still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Sends one touch event with one or two pointers to the view. */
    public static boolean touch(View view, int action, float... xy) {
        // Values come in x,y pairs; a trailing odd value is ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids start at 0, matching the pointer index the callers put into the action
            // bits.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time equals event time. Meta state and button state are 0, x and y precision are 1,
        // and device id, edge flags, source and flags are 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        boolean handled = view.dispatchTouchEvent(event);
        // The event is recycled after dispatch, and the return value says whether the view
        // consumed it.
        event.recycle();
        return handled;
    }
}
