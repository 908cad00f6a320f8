/*
 * Starts the app's launcher activity under Robolectric and runs the main looper for three seconds
 * so the splash starts the next screen. It then opens that screen and prints its title and the
 * first two text views of each list row.
 */
package com.elvivio.ptisongs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as a launcher does, Robolectric being the host, and prints the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    Activity open(Intent intent) throws Exception {
        // Fails if the intent or its component is null, or if the class it names is not an
        // Activity; setup() runs the activity through create, start and resume and makes it
        // visible.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Activity splash = open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // This is virtual looper time; AppTest shows the main screen starting between 2.9 and 3.1
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity main = open(shadowOf(splash).getNextStartedActivity());
        System.out.println(main.getTitle());
        ViewGroup list = main.findViewById(R.id.recycler_view);
        // A 480 by 1600 layout binds only the rows that fit, so only those rows are printed.
        list.layout(0, 0, 480, 1600);
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            // Assumes each row's children 0 and 1 are TextViews; any other layout throws
            // ClassCastException.
            System.out.println(((TextView) row.getChildAt(0)).getText() + " " + ((TextView) row.getChildAt(1)).getText());
        }
    }
}
