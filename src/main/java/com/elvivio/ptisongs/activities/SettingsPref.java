/*
 * Stores two integer flags, notification and download, in the app's default SharedPreferences,
 * with a static getter and setter for each.
 */
package com.elvivio.ptisongs.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SettingsPref {
    static final String notification_setting = "setNotificaton";
    static final String download_setting = "setDownloadAuto";

    static SharedPreferences getSharedPreferences(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public static void setNotificaitonSetting(Context ctx, int remember) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putInt(notification_setting, remember);
        // commit writes synchronously on the calling thread before returning.
        editor.commit();
    }


    public static int getNotificaitonSetting(Context ctx) {
        // Defaults to 0 when the flag was never set, whereas the download flag defaults to 1.
        return getSharedPreferences(ctx).getInt(notification_setting, 0);
    }

    public static void setDownloadSetting(Context ctx, int remember) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putInt(download_setting, remember);
        editor.commit();
    }


    public static int getDownloadSetting(Context ctx) {
        // With the default 1, PlaylistAdapter takes its play-only path until the flag is set to 0.
        return getSharedPreferences(ctx).getInt(download_setting, 1);
    }
}
