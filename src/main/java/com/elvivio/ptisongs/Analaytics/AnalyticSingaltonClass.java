/*
 * Lazily builds one Google Analytics tracker from the ga_tracking_id string, and hands back that
 * same holder on every later call.
 */
package com.elvivio.ptisongs.Analaytics;

import android.content.Context;

import com.elvivio.ptisongs.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * One instance per app, holding the Google Analytics tracker.
 */
public class AnalyticSingaltonClass {
    static AnalyticSingaltonClass instance;
    Tracker tracker;

    AnalyticSingaltonClass(Context context) {
        tracker = GoogleAnalytics.getInstance(context).newTracker(context.getString(R.string.ga_tracking_id));
    }

    /**
     * Synchronized so that two threads calling at once cannot both see null and each build a
     * tracker.
     */
    public static synchronized AnalyticSingaltonClass getInstance(Context context) {
        if (instance == null) {
            // The application context is passed, not the caller's, so the singleton does not keep
            // an activity alive; only the first caller's context is ever used.
            instance = new AnalyticSingaltonClass(context.getApplicationContext());
        }
        return instance;
    }
}
