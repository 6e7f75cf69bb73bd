/*
 * Checks that UserTipsActivity closes from either its OK button or its back button. It also checks
 * that the disclaimer link in VideoManageActivity starts DisclaimerActivity, which shows the
 * disclaimer text and closes from its back button. Both tests first clear Splace_Activity's shared
 * ad config list, so no config left by another test reaches these screens.
 */
package com.galvevel.dwnloadfreevideo.freeapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvevel.dwnloadfreevideo.freeapp.R;
import com.galvevel.dwnloadfreevideo.freeapp.localad.Splace_Activity;
import com.stay4it.downloader.core.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tips screen and the disclaimer reached from my videos. */
@RunWith(RobolectricTestRunner.class)
public class UserTipsAndDisclaimerTest {

    @Test
    public void tipsCloseOnOkAndOnTheirBackButton() {
        Splace_Activity.adConfigs.clear();
        UserTipsActivity tips = Robolectric.buildActivity(UserTipsActivity.class).setup().get();
        tips.findViewById(R.id.btn_OK).performClick();
        assertTrue(tips.isFinishing());

        // A second instance is built because the first one is already finishing.
        tips = Robolectric.buildActivity(UserTipsActivity.class).setup().get();
        tips.findViewById(R.id.title_back).performClick();
        assertTrue(tips.isFinishing());
    }

    @Test
    public void myVideosDisclaimerLinkShowsTheDisclaimerWhichCloses() {
        Splace_Activity.adConfigs.clear();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // VideoManageActivity binds DownloadService; Robolectric hands it the real service's binder.
        Intent bind = new Intent(app, DownloadService.class);
        // The binder is registered before the activity is built, so the bind made while it is
        // created gets this service's real binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                Robolectric.buildService(DownloadService.class, bind).create().get().onBind(bind));
        Intent myVideos = new Intent(app, VideoManageActivity.class).putExtra("CURREUNT_ITEM", 0);
        VideoManageActivity videos = Robolectric.buildActivity(VideoManageActivity.class, myVideos).setup().get();
        // Robolectric posts the service connection callback to the main looper, so idling delivers
        // it and any other work posted during setup before the click.
        shadowOf(Looper.getMainLooper()).idle();
        videos.findViewById(R.id.text_disclaimer_of_liability_rela).performClick();
        Intent started = shadowOf(videos).getNextStartedActivity();
        assertEquals(DisclaimerActivity.class.getName(), started.getComponent().getClassName());

        DisclaimerActivity disclaimer = Robolectric.buildActivity(DisclaimerActivity.class, started).setup().get();
        // shows() walks the whole decor view, so the text may sit in any TextView of the layout.
        assertTrue(shows(disclaimer.getWindow().getDecorView(), app.getString(R.string.disclaimer_text)));
        disclaimer.findViewById(R.id.title_back).performClick();
        assertTrue(disclaimer.isFinishing());
    }

    /**
     * Searches the view tree depth first and returns true when any TextView has exactly this text
     * and isShown() holds for it, meaning it and all its ancestors are visible and attached. A
     * match that is hidden does not stop the search; with no match at all, the result is false.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
