/*
 * Robolectric tests of the splash start-up, the playlist rows, playing, sharing, settings and
 * downloads through the download manager. JUnit makes a new instance for each test, so the field
 * initialisers give each test a fresh MainActivity, its list, the video links and the shadowed
 * download manager. The format lookups reach the HTTPS server that SaveItOffline starts once per
 * class over a temporary folder.
 */
package com.elvivio.ptisongs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvivio.ptisongs.activities.ActivitySplash;
import com.elvivio.ptisongs.activities.MainActivity;
import com.elvivio.ptisongs.activities.SettingsPref;
import com.elvivio.ptisongs.activities.VideoActivity;
import com.facebook.FacebookSdk;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubs.SaveItOffline;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Prefix of the file links the server returns for key aqz-KE-bpKQ, including the encoded
     * space. Appending "360p.mp4" gives the link for the file "aqz-KE-bpKQ 360p.mp4".
     */
    static final String FILES = "https://www.saveitoffline.com/files/aqz-KE-bpKQ%20";
    MainActivity main = Robolectric.setupActivity(MainActivity.class);
    RecyclerView list = main.findViewById(R.id.recycler_view);
    String[] links = main.getResources().getStringArray(R.array.video_links);
    ShadowDownloadManager downloads = shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE));

    @BeforeClass
    public static void startStandIn() throws Exception {
        // Each file named "<key> <quality>.<ext>" becomes one format for that key, and its
        // contents are just its name.
        File folder = Files.createTempDirectory("media").toFile();
        // Three files are made, but the download test expects only the 240p and 360p formats, so
        // the app must leave out the no-sound 1080p file.
        for (String name : new String[] {"1080p (video - no sound).mp4", "240p.3gp", "360p.mp4"}) {
            Files.write(new File(folder, "aqz-KE-bpKQ " + name).toPath(), name.getBytes());
        }
        SaveItOffline.start(folder);
    }

    View row(int position) {
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, so the list
        // must be measured and laid out first, tall enough to reach the position.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the view; a service request runs at once, and its answer reaches the main thread. */
    void tap(View view) {
        // Makes AsyncTask background work run on the calling thread, so the assertions after a tap
        // do not race a background thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        view.performClick();
        // Draining the looper runs the task's result handling and any toasts or dialogs it posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void assertEnqueued(String format, String name, String extension) {
        // Checks only the newest request. For example, ("360p", "Big Buck Bunny", "mp4") expects
        // FILES plus "360p.mp4", that title, and a destination ending in "/Download/Big Buck
        // Bunny.mp4".
        DownloadManager.Request request = downloads.getRequest(downloads.getRequestCount() - 1);
        assertEquals(FILES + format + "." + extension, shadowOf(request).getUri().toString());
        assertEquals(name, shadowOf(request).getTitle());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/" + Environment.DIRECTORY_DOWNLOADS + "/" + name + "." + extension));
    }

    @Test
    public void splashInitialisesThenOpensMain() {
        Activity splash = Robolectric.setupActivity(ActivitySplash.class);
        // Creating the splash must initialise the Facebook SDK and fill both static slots on
        // MySuperAppApplication.
        assertTrue(FacebookSdk.isInitialized());
        assertNotNull(MySuperAppApplication.mPreLoadIntersitial);
        assertNotNull(MySuperAppApplication.googleAnalytics);
        // Not finishing after 2.9 seconds but finished after 3.1 seconds, so the splash's delay
        // lies between the two.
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
            // Numbers are 1-based with a dot, so position 0 reads "1.".
            assertEquals((i + 1) + ".", ((TextView) row(i).findViewById(R.id.txt_no)).getText().toString());
            assertEquals(names[i], ((TextView) row(i).findViewById(R.id.title)).getText().toString());
        }
    }

    @Test
    public void rowTapPlaysLinkOrSaysOffline() {
        // With the network on, tapping row 1 starts VideoActivity with links[1] under VideoKey,
        // and building that activity shows its WebView loading the same link.
        tap(row(1));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(links[1], intent.getStringExtra(MySuperAppApplication.VideoKey));
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(links[1], shadowOf(web).getLastLoadedUrl());

        // A null active network makes isNetworkAvailable false, so the second tap only shows a
        // toast and starts nothing.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(row(1));
        assertEquals("No Internet Connection!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void shareOffersAppTextAndLink() {
        // The row's share icon wraps a text/plain send intent in a chooser; its text is share_app,
        // a newline, "Watch Video: " and links[0].
        tap(row(0).findViewById(R.id.share_image));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals(main.getString(R.string.share_app) + "\nWatch Video: " + links[0], send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void settingsFromDrawerStoreSwitchesAndBackRestores() {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opening settings must set the title to drawer_settings and lock the drawer closed.
        tap(main.findViewById(R.id.drawer_settings));
        assertEquals(main.getString(R.string.drawer_settings), main.getTitle().toString());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.START));
        SwitchCompat notification = main.findViewById(R.id.switch_notificaiton);
        SwitchCompat download = main.findViewById(R.id.switch_download);
        // Defaults: notifications on, download off.
        assertTrue(notification.isChecked());
        assertFalse(download.isChecked());
        notification.toggle();
        download.toggle();
        // After each switch flips, notifications off stores 1 and download on stores 0, so a
        // stored 0 means on for both settings.
        assertEquals(1, SettingsPref.getNotificaitonSetting(main));
        assertEquals(0, SettingsPref.getDownloadSetting(main));

        // Back pops the settings fragment; the switches are gone, the title returns and the drawer
        // unlocks.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.findViewById(R.id.switch_download));
        assertEquals(main.getString(R.string.app_name), main.getTitle().toString());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.START));
    }

    @Test
    public void downloadButtonOffersCompleteFormatsAndEnqueuesTheChosen() {
        // The folder has no files for row 2's key, so the server answers 404; the app shows a
        // toast and opens no dialog.
        tap(row(2).findViewById(R.id.download_image));
        assertEquals("Could not get the video formats", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        tap(row(0).findViewById(R.id.download_image));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancel enqueues nothing.
        tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(0, downloads.getRequestCount());

        tap(row(0).findViewById(R.id.download_image));
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView formats = dialog.getListView();
        // Of the three files only two are listed, in file-name order, each labelled as quality, "
        // - ", extension.
        assertEquals(2, formats.getCount());
        assertEquals("240p - 3gp", formats.getItemAtPosition(0));
        assertEquals("360p - mp4", formats.getItemAtPosition(1));
        // Checking item 1 and pressing OK enqueues the 360p mp4 under the row's title and shows a
        // toast.
        formats.setItemChecked(1, true);
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(1, downloads.getRequestCount());
        assertEnqueued("360p", "Big Buck Bunny", "mp4");
        assertEquals("Download start", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowTapWithAutomaticDownloadPlaysAndFetchesWhenMissing() throws Exception {
        // Per the settings test, download 0 means on, which makes a row tap also download
        // automatically.
        SettingsPref.setDownloadSetting(main, 0);
        // An existing Sintel.webm in Downloads counts as already fetched, so tapping row 1 plays
        // the video without a request.
        File downloaded = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Sintel.webm");
        downloaded.getParentFile().mkdirs();
        downloaded.createNewFile();
        tap(row(1));
        assertEquals(links[1], shadowOf(main).getNextStartedActivity().getStringExtra(MySuperAppApplication.VideoKey));
        assertEquals(0, downloads.getRequestCount());

        // Row 0 has no local file, so the tap enqueues the 240p 3gp, the first listed format, and
        // still plays links[0].
        tap(row(0));
        assertEnqueued("240p", "Big Buck Bunny", "3gp");
        assertEquals(links[0], shadowOf(main).getNextStartedActivity().getStringExtra(MySuperAppApplication.VideoKey));
    }
}
