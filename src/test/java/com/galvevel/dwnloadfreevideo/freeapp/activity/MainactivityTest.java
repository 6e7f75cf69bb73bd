/*
 * Exercises the home screen with no ad configuration under Robolectric. Each test builds a fresh
 * Mainactivity, usually after granting both storage permissions. It then clicks views or feeds the
 * screen intents and permission results, and reads what it started from the shadow's list of
 * started intents. nextScreen skips the permission prompts that the list also records. Dialogs are
 * reached through the latest dialog Robolectric tracked, so each test reads it right after
 * creating the screen.
 */
package com.galvevel.dwnloadfreevideo.freeapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galvevel.dwnloadfreevideo.freeapp.R;
import com.galvevel.dwnloadfreevideo.freeapp.localad.Splace_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The home screen with no ad configuration: its disclaimer, buttons, sharing and permission answers. */
@RunWith(RobolectricTestRunner.class)
public class MainactivityTest {
    Application app;

    @Before
    public void noAdConfiguration() {
        // Clearing the static config list means no network is configured; otherwise it would keep
        // entries that other tests added.
        Splace_Activity.adConfigs.clear();
        app = RuntimeEnvironment.getApplication();
    }

    Mainactivity home(Intent intent) {
        return Robolectric.buildActivity(Mainactivity.class, intent).setup().get();
    }

    Mainactivity homeWithStorage() {
        // Granted before the screen is built, so the buttons find storage already allowed.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        return home(new Intent(app, Mainactivity.class));
    }

    static Intent clickOpens(Mainactivity home, int buttonId, Class<?> screen) {
        home.findViewById(buttonId).performClick();
        // Uses nextScreen rather than getNextStartedActivity, so a permission prompt recorded
        // before the screen does not fail the class check.
        Intent started = nextScreen(home);
        assertNotNull(started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    /** The next screen the activity opened, past the system's permission prompts; null when none. */
    static Intent nextScreen(Activity activity) {
        Intent started;
        do {
            started = shadowOf(activity).getNextStartedActivity();
        } while (started != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction()));
        return started;
    }

    @Test
    public void declineOnTheDisclaimerClosesTheAppAndAcceptKeepsIt() {
        Mainactivity declined = homeWithStorage();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets work the click posted run before the finishing state is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(declined.isFinishing());

        // A second fresh screen shows its own disclaimer, which getLatestDialog now returns.
        Mainactivity accepted = homeWithStorage();
        AlertDialog disclaimer = (AlertDialog) ShadowDialog.getLatestDialog();
        disclaimer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(disclaimer.isShowing());
        assertFalse(accepted.isFinishing());
    }

    @Test
    public void siteButtonsOpenTheBrowserOnTheirSite() {
        Mainactivity home = homeWithStorage();
        int[] buttons = {R.id.btn_browseVimeo, R.id.btn_browsefb, R.id.btn_browseDailyMotion, R.id.btn_browseTwitter, R.id.btn_browseInstagram};
        // sites[i] is the domain expected behind buttons[i]; the check only needs an https URL
        // containing it, so paths and a www prefix may vary.
        String[] sites = {"vimeo.com", "facebook.com", "dailymotion.com", "twitter.com", "instagram.com"};
        for (int i = 0; i < buttons.length; i++) {
            String url = clickOpens(home, buttons[i], SearchActivity.class).getStringExtra("URL");
            assertTrue(url, url.startsWith("https://") && url.contains(sites[i]));
        }
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        Mainactivity home = homeWithStorage();
        // My videos opens the video list on item 0; with -1 as the default, a missing extra fails
        // the check.
        assertEquals(0, clickOpens(home, R.id.btn_myvidoes, VideoManageActivity.class).getIntExtra("CURREUNT_ITEM", -1));
        clickOpens(home, R.id.btn_bookmarks, BookmarkAndHistoryActivity.class);
        clickOpens(home, R.id.btn_use_tips, UserTipsActivity.class);
        clickOpens(home, R.id.img_setting, SettingActivity.class);
    }

    @Test
    public void shareOffersAChooserWithTheStoreLink() {
        Mainactivity home = homeWithStorage();
        home.findViewById(R.id.btn_share).performClick();
        // Share starts a chooser whose EXTRA_INTENT is the send intent, and that text must end
        // with the store link built from this app's package name.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=" + app.getPackageName()));
    }

    @Test
    public void sharedTextOpensTheBrowserWithIt() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // A plain-text ACTION_SEND aimed at the home screen, as another app's share would deliver
        // it.
        Intent send = new Intent(Intent.ACTION_SEND).setClass(app, Mainactivity.class).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://video.example/watch/1");
        Mainactivity home = home(send);
        // Advances the main looper 250 ms, so tasks the screen posted with a delay up to that
        // length run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://video.example/watch/1", started.getStringExtra("URL"));
    }

    @Test
    public void withoutStoragePermissionAButtonAsksAndTheAnswerDecides() {
        // No permission is granted here, so the first button must ask instead of navigating.
        Mainactivity home = home(new Intent(app, Mainactivity.class));
        home.findViewById(R.id.btn_browseVimeo).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        // The Vimeo button asks under request code 0 with write storage first, and nothing opens
        // until an answer arrives.
        assertEquals(0, asked.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        assertNull(nextScreen(home));

        // Denied: the explanation dialog, whose confirm asks again under the same code.
        home.onRequestPermissionsResult(0, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        MaterialDialog explain = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(explain.isShowing());
        assertNull(nextScreen(home));
        explain.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming re-requests the same permission under the same code 0, so a later grant still
        // resolves to the Vimeo request.
        assertEquals(0, shadowOf(home).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);

        // Granted: the screen of the request opens on the chosen site.
        home.onRequestPermissionsResult(0, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent search = nextScreen(home);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("https://vimeo.com/", search.getStringExtra("URL"));
        home.findViewById(R.id.btn_myvidoes).performClick();
        // My videos asks under code 1, and granting read storage for that code opens the video
        // list on item 0.
        assertEquals(1, shadowOf(home).getLastRequestedPermission().requestCode);
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent videos = nextScreen(home);
        assertEquals(VideoManageActivity.class.getName(), videos.getComponent().getClassName());
        assertEquals(0, videos.getIntExtra("CURREUNT_ITEM", -1));
    }

    @Test
    public void backLeavesTheHomeScreen() {
        Mainactivity home = homeWithStorage();
        // A non-back key returns false and must not close the screen; only onBackPressed is
        // expected to finish it.
        assertFalse(home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse("other keys are not back", home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
