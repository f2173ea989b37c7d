package com.aldetro.photo.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.media.MicInfo;
import app.media.MicType;
import app.media.ToggleEntry;

/**
 * The microphone panel's rows: each mic type shows its own controls, and only the user's moves
 * and taps reach the panel's callback (which hands them to the camera's audio).
 */
@RunWith(RobolectricTestRunner.class)
public class MicInfoAdapterTest {
    private static MicInfo row(MicType type, String state, int gain, int maxLevel, int progress) {
        MicInfo info = new MicInfo();
        info.micType = type;
        info.name = type.name();
        info.title = "";
        info.state = state;
        info.gain = gain;
        info.maxLevel = maxLevel;
        info.progress = progress;
        return info;
    }

    @Test
    public void rowsShowTheirTypesControlsAndReportUserChanges() {
        final List<String> reported = new ArrayList<>();
        MicInfoAdapter adapter = new MicInfoAdapter(0);
        adapter.micInfos = Arrays.asList(row(MicType.MUSIC, "1", 20, 80, 50), row(MicType.MIKE_ADD, "0", 0, 0, 30),
                row(MicType.NOISE_REDUCTION, "0", 0, 0, 0));
        adapter.levelItems = new ArrayList<ToggleEntry>();
        adapter.callback = new MicInfoAdapter.MicInfoCallback() {
            @Override
            public void initAdapterView(MicType micType, TextView progressText, SeekBar seekBar) {
            }

            @Override
            public void getMicTypeProgress(MicType micType, int progress) {
                reported.add(micType + "=" + progress);
            }

            @Override
            public void getMikeAdd(boolean isChecked) {
                reported.add("mike " + isChecked);
            }

            @Override
            public void getMusicMix(boolean isChecked) {
                reported.add("music " + isChecked);
            }

            @Override
            public void getMicLevel(int position, String level) {
                reported.add("level " + position);
            }
        };
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        MicInfoAdapter.MicInfoViewHolder[] rows = new MicInfoAdapter.MicInfoViewHolder[3];
        for (int i = 0; i < 3; i++) {
            rows[i] = (MicInfoAdapter.MicInfoViewHolder) adapter.onCreateViewHolder(parent, i);
            adapter.onBindViewHolder(rows[i], i);
        }
        // MUSIC: the bar runs from the track's gain to its max level; state "1" means mixing off
        assertEquals(20, rows[0].seekBar.getMin());
        assertEquals(80, rows[0].seekBar.getMax());
        assertFalse(rows[0].switchView.isChecked());
        // MIKE_ADD with the extra mic on (state not "1"): switch on, its gain bar locked
        assertTrue(rows[1].switchView.isChecked());
        assertFalse(rows[1].seekBar.isEnabled());
        // NOISE_REDUCTION shows the level choices instead of a bar
        assertEquals(View.GONE, rows[2].progressLayout.getVisibility());
        assertEquals(View.VISIBLE, rows[2].micLevelLayout.getVisibility());

        rows[0].seekBar.setProgress(60);
        assertTrue("binding and code changes are not reported", reported.isEmpty());
        rows[0].switchView.setPressed(true);
        rows[0].switchView.setChecked(true);
        rows[1].switchView.setPressed(true);
        rows[1].switchView.setChecked(false);
        assertEquals(Arrays.asList("music true", "mike false"), reported);
    }
}
