package com.galvevel.dwnloadfreevideo.freeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.galvevel.dwnloadfreevideo.freeapp.activity.Mainactivity;
import com.galvevel.dwnloadfreevideo.freeapp.localad.StartActivity;
import com.galvevel.dwnloadfreevideo.freeapp.localad.TapToStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start, run in Robolectric as Android runs it: resolves the manifest's MAIN/LAUNCHER
 * activity, grants the storage permissions, starts it and runs the main looper until each next
 * screen appears, printing each screen. The README's start command runs this class alone.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void startsAndReachesTheHomeScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the first screen starts, so no permission request comes in between the
        // screens.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);

        // Order: splash, StartActivity, its button, TapToStartActivity, its button, then
        // Mainactivity. Each next() fails if the screen opened is not the one expected.
        Activity splash = show(launch);
        Activity start = next(splash, StartActivity.class);
        start.findViewById(R.id.btn_getStarted).performClick();
        Activity tapToStart = next(start, TapToStartActivity.class);
        tapToStart.findViewById(R.id.btn_taptostart).performClick();
        next(tapToStart, Mainactivity.class);

        // The latest dialog created, which must be the one Mainactivity showed.
        Dialog disclaimer = ShadowDialog.getLatestDialog();
        assertTrue("the disclaimer dialog shows", disclaimer != null && disclaimer.isShowing());
        System.out.println("dialog: disclaimer");
        ((AlertDialog) disclaimer).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted, so the dismissal has happened before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("Accept dismisses the disclaimer", disclaimer.isShowing());
        System.out.println("dialog: disclaimer accepted");
    }

    /** Starts the activity an intent names, as the system does, and prints it. */
    static Activity show(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException when the component is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, as a launch does.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("screen: " + type.getSimpleName());
        return activity;
    }

    /** Runs the main looper until the activity starts another screen (15 s at most), then shows it. */
    static Activity next(Activity from, Class<? extends Activity> expected) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        Intent started;
        // Polls every 20 ms for 15000 ms at most; the intent polled is removed from the shadow's
        // list.
        while ((started = shadowOf(from).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(from.getClass().getSimpleName() + " opened no screen", started);
        // Compares full class names, so a screen of the same simple name in another package fails.
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return show(started);
    }
}
