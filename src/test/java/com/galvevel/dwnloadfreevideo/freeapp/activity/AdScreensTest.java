/*
 * Opens the bookmarks, tips and player screens once with AdMob configured and once with Facebook
 * configured, and checks that none finishes at start. On the player, the native ad container must
 * be empty under AdMob and hold exactly one AdMob AdView under Facebook.
 */
package com.galvevel.dwnloadfreevideo.freeapp.activity;

import static com.galvevel.dwnloadfreevideo.freeapp.AdTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.galvevel.dwnloadfreevideo.freeapp.AdTestSupport;
import com.galvevel.dwnloadfreevideo.freeapp.R;
import com.galvevel.dwnloadfreevideo.freeapp.localad.Splace_Activity;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Bookmarks, tips and the player run their ad code on the stand-ins of either network. */
@RunWith(RobolectricTestRunner.class)
public class AdScreensTest {

    @After
    public void clearAds() {
        AdTestSupport.reset();
    }

    /**
     * The ad config and promo lists are static, so they are cleared before and after each test to
     * keep tests apart.
     */
    @Before
    public void setUp() {
        AdTestSupport.reset();
    }

    static <T extends Activity> T show(Class<T> screen, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // A condition that never holds makes idleUntil run the main looper for the whole 100 ms,
        // so callbacks posted at start get a chance to run before the screen is checked.
        idleUntil(() -> false, 100);
        assertFalse(screen.getSimpleName(), activity.isFinishing());
        return activity;
    }

    @Test
    public void screensRunWithAdmobAndWithFacebookAndAFacebookErrorOnThePlayerAddsTheAdmobBanner() throws Exception {
        Intent play = new Intent(RuntimeEnvironment.getApplication(), VideoLocalPlayActivity.class).putExtra("URL", "/sdcard/clip.mp4");
        for (String network : new String[]{"admob", "fb"}) {
            // configure adds an entry, so clearing first leaves only this pass's network
            // configured.
            Splace_Activity.adConfigs.clear();
            AdTestSupport.configure(network);
            show(BookmarkAndHistoryActivity.class, null);
            show(UserTipsActivity.class, null);
            VideoLocalPlayActivity player = show(VideoLocalPlayActivity.class, play);
            ViewGroup container = player.findViewById(R.id.native_ad_container);
            assertEquals(network, network.equals("fb") ? 1 : 0, container.getChildCount());
            assertTrue(container.getChildCount() == 0 || container.getChildAt(0) instanceof AdView);
        }
    }
}
