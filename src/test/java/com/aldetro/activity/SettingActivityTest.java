package com.aldetro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Leaving the settings screen hands the caller its result. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Test
    public void backReturnsTheResult() {
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
