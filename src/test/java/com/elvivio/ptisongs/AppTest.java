package com.elvivio.ptisongs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvivio.ptisongs.activities.ActivitySplash;
import com.elvivio.ptisongs.activities.MainActivity;
import com.elvivio.ptisongs.activities.SettingsPref;
import com.elvivio.ptisongs.activities.VideoActivity;
import com.facebook.FacebookSdk;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    MainActivity main = Robolectric.setupActivity(MainActivity.class);
    RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view);

    View row(int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void splashInitialisesThenOpensMain() {
        Activity splash = Robolectric.setupActivity(ActivitySplash.class);
        assertTrue(FacebookSdk.isInitialized());
        assertNotNull(MySuperAppApplication.mPreLoadIntersitial);
        assertNotNull(MySuperAppApplication.googleAnalytics);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void listShowsNumberedVideoNames() {
        String[] names = main.getResources().getStringArray(R.array.video_name);
        assertEquals(names.length, list.getAdapter().getItemCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals((i + 1) + ".", ((TextView) row(i).findViewById(R.id.txt_no)).getText().toString());
            assertEquals(names[i], ((TextView) row(i).findViewById(R.id.title)).getText().toString());
        }
    }

    @Test
    public void rowTapPlaysLinkOrSaysOffline() {
        String link = main.getResources().getStringArray(R.array.video_links)[1];
        row(1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(link, intent.getStringExtra(MySuperAppApplication.VideoKey));
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(link, shadowOf(web).getLastLoadedUrl());

        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        row(1).performClick();
        assertEquals("No Internet Connection!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void shareOffersAppTextAndLink() {
        row(0).findViewById(R.id.share_image).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals(main.getString(R.string.share_app) + "\nWatch Video: " + main.getResources().getStringArray(R.array.video_links)[0],
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void settingsFromDrawerStoreSwitchesAndBackRestores() {
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        main.findViewById(R.id.drawer_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.drawer_settings), main.getTitle().toString());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.START));
        SwitchCompat notification = (SwitchCompat) main.findViewById(R.id.switch_notificaiton);
        SwitchCompat download = (SwitchCompat) main.findViewById(R.id.switch_download);
        assertTrue(notification.isChecked());
        assertFalse(download.isChecked());
        notification.toggle();
        download.toggle();
        assertEquals(1, SettingsPref.getNotificaitonSetting(main));
        assertEquals(0, SettingsPref.getDownloadSetting(main));

        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.findViewById(R.id.switch_download));
        assertEquals(main.getString(R.string.app_name), main.getTitle().toString());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.START));
    }
}
