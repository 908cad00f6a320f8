/*
 * Keeps process-wide static slots for a preloaded interstitial and the analytics holder, plus a
 * text-sharing helper. Both slots stay null until other code assigns them, and AppTest expects the
 * splash screen to do so.
 */
package com.elvivio.ptisongs;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.elvivio.ptisongs.Ads.PreLoadIntersitial;
import com.elvivio.ptisongs.Analaytics.AnalyticSingaltonClass;

/**
 * Holds the app-wide ad and analytics objects that the splash fills, and the share helper.
 */
public class MySuperAppApplication extends Application {
    /**
     * Intent extra key under which a video link is handed to VideoActivity.
     */
    public static final String VideoKey = "video_link";
    public static PreLoadIntersitial mPreLoadIntersitial;
    public static AnalyticSingaltonClass googleAnalytics;

    /**
     * Offers the text to other apps through a chooser.
     */
    public static void share(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // A null chooser title leaves the system's default heading. No FLAG_ACTIVITY_NEW_TASK is
        // set, so the context passed in should be an activity.
        context.startActivity(Intent.createChooser(intent, null));
    }
}
