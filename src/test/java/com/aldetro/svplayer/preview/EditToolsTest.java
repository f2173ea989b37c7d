package com.aldetro.svplayer.preview;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Parcelable;
import android.widget.EditText;

import com.aldetro.svkit.edit.SvTimelineCaption;
import com.aldetro.svplayer.R;

import java.util.List;
import java.util.concurrent.TimeUnit;
import androidx.recyclerview.widget.RecyclerView;
import com.aldetro.svkit.edit.SvVideoClip;
import app.media.EditVideoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.media.PlayerHolder;

/**
 * The preview's edit tools each change the timeline the export draws: a caption typed in the subtitle tool.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class EditToolsTest {

    @Test
    public void toolsChangeWhatTheExportDraws() throws Exception {
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, new Intent()
                .putExtra("EXTRA_PARAM", (Parcelable) PreviewActivityTest.draftOf(PreviewActivityTest.clip("a.mp4", 6000)))).setup().get();
        PreviewActivityTest.waitFor(() -> PlayerHolder.getPlayerContext().getDuration() == 6000);

        // subtitle: add, type, confirm
        activity.findViewById(R.id.fragment_preview_control_tv_text).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.fragment_subtitle_tv_add).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) activity.findViewById(R.id.fragment_subtitle_et_input)).setText("Hello");
        activity.findViewById(R.id.fragment_subtitle_iv_confirm).performClick();
        ShadowLooper.idleMainLooper();
        List<SvTimelineCaption> captions = PlayerHolder.getPlayerContext().getCurrentTimeline().getAllCaptions();
        assertEquals(1, captions.size());
        assertEquals("Hello", captions.get(0).getStickEntity().getText());
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();

        // filter: the second of the app's filters (assets resources/filter/filters.json) on the clip
        activity.findViewById(R.id.fragment_preview_control_tv_filter).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        RecyclerView filters = activity.findViewById(R.id.fragment_filter_rv_filters);
        filters.scrollToPosition(1);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        filters.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("warm", EditVideoModel.getInstance().getFilterEntity(0).getName());
        SvVideoClip clip = PlayerHolder.getPlayerContext().getCurrentTimeline().getVideoTrack().getClipAtIndex(0);
        PreviewActivityTest.waitFor(() -> clip.getFxCount() == 1);
    }
}
