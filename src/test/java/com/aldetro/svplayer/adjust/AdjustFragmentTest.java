package com.aldetro.svplayer.adjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.aldetro.svkit.edit.SvVideoClip;
import com.aldetro.svplayer.R;
import com.aldetro.svplayer.preview.PreviewActivity;
import com.aldetro.svplayer.preview.PreviewActivityTest;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.media.PlaybackProxy;
import app.media.PlayerHolder;
import app.media.VideoDrawable;

/**
 * The clip tool's adjust: a clip turned right and mirrored side to side, then applied to all, is drawn so by every
 * clip of the timeline the export renders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AdjustFragmentTest {

    @After
    public void closeTheWindows() {
        PreviewActivityTest.closeWindows();
    }

    @Test
    public void rotationAndMirrorReachTheTimelinesClips() throws Exception {
        PreviewActivity activity = PreviewActivityTest.openClipToolOnTwoClips();
        activity.findViewById(R.id.tv_adjust).performClick();
        ShadowLooper.idleMainLooper();
        View adjust = activity.getSupportFragmentManager().findFragmentById(R.id.fl_edit_control).getView();
        adjust.findViewById(R.id.iv_right_rotate).performClick();
        adjust.findViewById(R.id.iv_horizon_flip).performClick();
        VideoDrawable first = videoOf(0);
        assertEquals(90, first.rotation);
        assertTrue(first.flipHorizontal);
        assertFalse(first.flipVertical);

        adjust.findViewById(R.id.tv_ok_all).performClick();
        adjust.findViewById(R.id.iv_ok).performClick();
        ShadowLooper.idleMainLooper();
        VideoDrawable second = videoOf(1);
        assertEquals(90, second.rotation);
        assertTrue(second.flipHorizontal);
    }

    @Test
    public void aReopenedAdjustUndoesTheMirrorInOneTap() throws Exception {
        PreviewActivity activity = PreviewActivityTest.openClipToolOnTwoClips();
        activity.findViewById(R.id.tv_adjust).performClick();
        ShadowLooper.idleMainLooper();
        View adjust = activity.getSupportFragmentManager().findFragmentById(R.id.fl_edit_control).getView();
        adjust.findViewById(R.id.iv_right_rotate).performClick();
        adjust.findViewById(R.id.iv_horizon_flip).performClick();
        adjust.findViewById(R.id.iv_ok).performClick();
        ShadowLooper.idleMainLooper();

        // opened again on the same clip: one tap turns it on and one tap takes the mirror off
        activity.findViewById(R.id.tv_adjust).performClick();
        ShadowLooper.idleMainLooper();
        adjust = activity.getSupportFragmentManager().findFragmentById(R.id.fl_edit_control).getView();
        assertTrue(adjust.findViewById(R.id.iv_horizon_flip).isSelected());
        adjust.findViewById(R.id.iv_right_rotate).performClick();
        adjust.findViewById(R.id.iv_horizon_flip).performClick();
        VideoDrawable first = videoOf(0);
        assertEquals(180, first.rotation);
        assertFalse(first.flipHorizontal);
    }

    /** The picture source of a timeline clip (the clip keeps it to itself). */
    private static VideoDrawable videoOf(int index) throws Exception {
        SvVideoClip clip = PlayerHolder.getPlayerContext().getCurrentTimeline().getVideoTrack().getClipAtIndex(index);
        Field drawable = SvVideoClip.class.getDeclaredField("drawable");
        drawable.setAccessible(true);
        return (VideoDrawable) ((PlaybackProxy) drawable.get(clip)).delegate;
    }
}
