/*
 * Tests how the My videos tab routes a tapped download through interstitial ads. setUp resets ad
 * state, clears the app singletons, binds DownloadService and stores one completed 10-byte clip
 * both on disk and in the database. open() configures the named network through AdTestSupport
 * before building the activity on tab 0, so the fragment starts with that network. Each test first
 * taps while the fragment holds its own ad and expects the player at once. It then swaps in a
 * loaded fake, taps again and expects no activity until the listener taken from the original ad
 * reports the close.
 */
package app.bookmark;

import static com.galvevel.dwnloadfreevideo.freeapp.AdTestSupport.idleUntil;
import static com.galvevel.dwnloadfreevideo.freeapp.AdTestSupport.listenerOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.galvevel.dwnloadfreevideo.freeapp.AdTestSupport;
import com.galvevel.dwnloadfreevideo.freeapp.MyApplication;
import com.galvevel.dwnloadfreevideo.freeapp.R;
import com.galvevel.dwnloadfreevideo.freeapp.activity.VideoLocalPlayActivity;
import com.galvevel.dwnloadfreevideo.freeapp.activity.VideoManageActivity;
import com.galvevel.dwnloadfreevideo.freeapp.localad.Splace_Activity;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import video.download.DownloadFileStore;
import video.download.db.DatabaseHelper;
import video.download.entity.DownloadEntry;

/**
 * "My videos" with an ad network configured: a tapped download plays at once while no interstitial
 * is loaded; with one loaded it shows it, and the close callback plays the tapped video and
 * requests the next ad.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoFolderFragmentAdsTest {
    Application app;
    File clip;

    @After
    public void clearAds() {
        // Resets again after each test, so ad state set here does not reach other tests.
        AdTestSupport.reset();
    }

    @Before
    public void setUp() throws Exception {
        AdTestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted before any activity is built.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        DatabaseHelper.instance = null;
        video.download.DownloadManager.instance = null;
        video.download.manager.DownloadManager.instance = null;
        MyApplication.instance.initStorage();
        VideoFolderFragmentTest.bindDownloadService();
        DownloadEntry entry = new DownloadEntry();
        entry.url = "http://127.0.0.1/clip.mp4";
        entry.fileName = "clip.mp4";
        // Total and downloaded sizes match the 10 bytes written below, so the entry reads as
        // completed.
        entry.totalBytes = entry.downloadedBytes = 10;
        entry.state = DownloadEntry.DownloadState.completed;
        clip = DownloadFileStore.getInstance().getFile("clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[10]);
        }
        // Saved after the file exists, so the list built from the database finds the file.
        DatabaseHelper.getInstance(app).save(entry);
    }

    VideoFolderFragment open(String network) throws Exception {
        // Configures the network before the activity is built, so the fragment creates that
        // network's ad object as it starts.
        AdTestSupport.configure(network);
        Intent intent = new Intent(app, VideoManageActivity.class).putExtra("CURREUNT_ITEM", 0);
        VideoManageActivity activity = Robolectric.buildActivity(VideoManageActivity.class, intent).setup().get();
        VideoFolderFragment fragment = (VideoFolderFragment) activity.fragments[0];
        // Waits up to 10 s for the load flag to drop and the first row to be laid out, because
        // tap() reads position 0.
        idleUntil(() -> !fragment.loading && fragment.recyclerView.findViewHolderForAdapterPosition(0) != null, 10000);
        return fragment;
    }

    Intent tap(VideoFolderFragment fragment) {
        View row = fragment.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.root).performClick();
        // Null when the tap started nothing, as when an ad is shown instead of the player.
        return shadowOf(fragment.activity).getNextStartedActivity();
    }

    void assertPlays(Intent intent) {
        assertNotNull(intent);
        assertEquals(VideoLocalPlayActivity.class.getName(), intent.getComponent().getClassName());
        // The player receives the clip's absolute path as its URL extra.
        assertEquals(clip.getAbsolutePath(), intent.getStringExtra("URL"));
    }

    @Test
    public void admobCloseRoutesToThePlayer() throws Exception {
        VideoFolderFragment fragment = open("admob");
        assertPlays(tap(fragment));

        // The listener is taken from the fragment's own ad before the swap, so the test can fire
        // its close callback by hand.
        AdListener listener = listenerOf(fragment.adMobInterstitial);
        AdTestSupport.LoadedAdmob loaded = new AdTestSupport.LoadedAdmob(app);
        // A fake that reports itself loaded, so the next tap shows it instead of playing.
        fragment.adMobInterstitial = loaded;
        // With the ad shown, no player has started yet.
        assertNull(tap(fragment));
        assertEquals(1, loaded.shown);
        // Simulates the user closing the ad. Only then is the player expected.
        listener.onAdClosed();
        assertPlays(shadowOf(fragment.activity).getNextStartedActivity());
        // The close also requests the next ad, once.
        assertEquals(1, loaded.loads);
    }

    @Test
    public void facebookDismissRoutesToThePlayer() throws Exception {
        VideoFolderFragment fragment = open("fb");
        assertPlays(tap(fragment));

        // Same route for the other network: the dismiss listener is taken from the fragment's own
        // ad before the swap.
        InterstitialAdListener listener = listenerOf(fragment.interstitialAd);
        AdTestSupport.LoadedFb loaded = new AdTestSupport.LoadedFb(app);
        fragment.interstitialAd = loaded;
        assertNull(tap(fragment));
        assertEquals(1, loaded.shown);
        // The dismiss callback gets the fake as the ad that closed, as the network would pass the
        // shown ad.
        listener.onInterstitialDismissed(loaded);
        assertPlays(shadowOf(fragment.activity).getNextStartedActivity());
        assertEquals(1, loaded.loads);
    }
}
