/*
 * Opens VideoLocalPlayActivity with a file path in the URL extra, idles the main looper after
 * setup, and checks the JZVideoPlayerStandard it hosts. The player should take the path as its
 * URL, start preparing and become the manager's current player. Closing is checked both through
 * the player's own back button and through onBackPressed. After onBackPressed, pausing the
 * activity must leave no current player and return the player to its normal state.
 */
package com.galvevel.dwnloadfreevideo.freeapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galvevel.dwnloadfreevideo.freeapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.JZVideoPlayerStandard;

/**
 * The player screen opened with a file path in "URL", as "my videos" opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoLocalPlayActivityTest {

    /**
     * This path is only a string handed to the player; nothing is created on disk, and the checks
     * read the player's state, not playback.
     */
    static final String PATH = "/storage/emulated/0/Movies/clip.mp4";

    ActivityController<VideoLocalPlayActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoLocalPlayActivity.class).putExtra("URL", PATH);
        ActivityController<VideoLocalPlayActivity> controller = Robolectric.buildActivity(VideoLocalPlayActivity.class, intent).setup();
        // Idling makes work posted during setup run before any test reads the player's state.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void playsTheFileAndItsBackButtonCloses() {
        VideoLocalPlayActivity activity = open().get();
        JZVideoPlayerStandard player = activity.findViewById(R.id.videoplayer);
        assertEquals(PATH, player.getCurrentUrl());
        assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);
        assertSame(player, JZVideoPlayerManager.getCurrentJzvd());

        player.backButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesTheScreenAndReleasesThePlayer() {
        ActivityController<VideoLocalPlayActivity> controller = open();
        JZVideoPlayerStandard player = controller.get().findViewById(R.id.videoplayer);

        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        // Pausing drives the activity's onPause, after which the manager must hold no current
        // player.
        controller.pause();
        assertNull(JZVideoPlayerManager.getCurrentJzvd());
        assertEquals(JZVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);
    }
}
