package com.aldetro.svplayer.clip.fragment;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.aldetro.svkit.edit.SvVideoTrack;
import com.aldetro.svplayer.R;
import com.aldetro.svplayer.preview.PreviewActivity;
import com.aldetro.svplayer.preview.PreviewActivityTest;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.media.EditVideoModel;
import app.media.PlayerHolder;

/** The clip tool's sort: a clip held and dragged past the next one, then applied, plays in the new order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ClipSortFragmentTest {

    @Test
    public void aDraggedClipChangesTheTimelinesOrder() throws Exception {
        PreviewActivity activity = PreviewActivityTest.openClipToolOnTwoClips();
        activity.findViewById(R.id.tv_sort).performClick();
        ShadowLooper.idleMainLooper();
        ClipSortFragment sort = (ClipSortFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ClipSortFragment.class.getName());

        // hold the first clip, then drag it right past the second
        RecyclerView list = sort.recyclerView;
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        float y = first.getTop() + first.getHeight() / 2f;
        float x = first.getLeft() + first.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        for (float to = x; to <= second.getRight(); to += first.getWidth() / 4f) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, to, y, 0));
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, second.getRight(), y, 0));
        ShadowLooper.idleMainLooper();
        // the list shows the new order; the timeline keeps the old one until apply
        assertEquals("b.mp4", sort.adapter.items.get(0).getId());
        assertEquals("a.mp4", EditVideoModel.getInstance().getAllMedias().get(0).getId());

        sort.getView().findViewById(R.id.iv_apply).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("b.mp4", EditVideoModel.getInstance().getAllMedias().get(0).getId());
        SvVideoTrack track = PlayerHolder.getPlayerContext().getCurrentTimeline().getVideoTrack();
        // the player's thread rebuilds the track clip by clip: b first, then both clips' 7 s
        PreviewActivityTest.waitFor(() -> track.getClipAtIndex(0) != null && track.getClipAtIndex(0).getFilePath().endsWith("b.mp4")
                && PlayerHolder.getPlayerContext().getDuration() == 7000);
    }
}
