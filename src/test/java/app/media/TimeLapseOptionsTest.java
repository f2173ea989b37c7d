package app.media;

import static org.junit.Assert.assertEquals;

import android.app.Application;


import com.aldetro.photo.velronorGimbal.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The time-lapse dialog's rules: what each picker entry means in milliseconds, and how much a
 * shot is sped up.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeLapseOptionsTest {

    @Test
    public void pickerEntriesBecomeMilliseconds() {
        List<Slot> intervals = TimeLapseOptions.getIntervalOptions();
        assertEquals(61, intervals.size());
        assertEquals(500L, TimeLapseOptions.parseDuration(intervals.get(0).size, intervals.get(0).text));
        assertEquals(60000L, TimeLapseOptions.parseDuration(intervals.get(60).size, intervals.get(60).text));

        Application app = RuntimeEnvironment.getApplication();
        List<Slot> durations = TimeLapseOptions.getDurationOptions(app, true);
        Slot unlimited = durations.get(0);
        assertEquals(app.getString(R.string.dialog_no_limit), unlimited.label);
        assertEquals(0L, TimeLapseOptions.parseDuration(unlimited.size, unlimited.text));
        long[] expected = {30000L, 60000L, 300000L, 600000L, 3600000L, 7200000L};
        for (int i = 0; i < expected.length; i++) {
            Slot slot = durations.get(i + 1);
            assertEquals(slot.label, expected[i], TimeLapseOptions.parseDuration(slot.size, slot.text));
        }
        // the custom entry is typed in as h:m:s
        assertEquals(app.getString(R.string.dialog_custom), durations.get(7).label);
        assertEquals(3725000L, TimeLapseOptions.parseDuration(TimeLapseOptions.UNIT_HMS, "01:02:05"));
        assertEquals("01:02:05", TimeLapseOptions.formatDuration(3725));
    }

    @Test
    public void speedUpIsShotTimeOverThirtyFramesPerIntervalNeverBelowOne() {
        // 2 s between frames for 600 s: 300 frames, 10 s of 30 fps video, so 10 times faster
        assertEquals(10.0f, TimeLapseOptions.computeRatio(2, 600), 0.0001f);
        assertEquals(1.0f, TimeLapseOptions.computeRatio(30, 60), 0.0001f);
    }
}
