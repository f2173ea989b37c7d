package com.aldetro.svplayer.subtitle.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.aldetro.svkit.basic.entity.StickerEntity;
import com.aldetro.svplayer.R;
import com.aldetro.svplayer.preview.PreviewActivity;
import com.aldetro.svplayer.preview.PreviewActivityTest;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.media.PlayerHolder;

/** The subtitle tool's style: a font and a text colour picked for a caption reach the caption the export draws. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SubtitleStyleFragmentTest {

    @Test
    public void aPickedFontAndColourReachTheCaption() throws Exception {
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, new Intent()
                .putExtra("EXTRA_PARAM", (Parcelable) PreviewActivityTest.draftOf(PreviewActivityTest.clip("a.mp4", 6000)))).setup().get();
        PreviewActivityTest.waitFor(() -> PlayerHolder.getPlayerContext().getDuration() == 6000);
        PreviewActivityTest.addCaption(activity, "Hello");

        activity.findViewById(R.id.fragment_subtitle_tv_style).performClick();
        ShadowLooper.idleMainLooper();
        SubtitleStyleFragment style = (SubtitleStyleFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_edit_control);
        PreviewActivityTest.waitFor(() -> style.applyButton.getVisibility() == View.VISIBLE);
        pick(style.selectorList, 1);
        style.colorTab.performClick();
        PreviewActivityTest.waitFor(() -> style.textColorAdapter.getItemCount() > 2);
        pick(style.selectorList, 2);
        int colour = (Integer) style.textColorAdapter.getItem(2);
        style.applyButton.performClick();
        ShadowLooper.idleMainLooper();

        StickerEntity caption = PlayerHolder.getPlayerContext().getCurrentTimeline().getAllCaptions().get(0).getStickEntity();
        assertEquals("Hello", caption.getText());
        assertEquals("fonts/han_sans_cn_heavy.otf", caption.getTextFont());
        assertEquals(colour, caption.getTextColor());
    }

    private static void pick(RecyclerView list, int position) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
