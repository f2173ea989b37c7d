package com.aldetro.activity;

import static org.junit.Assert.assertEquals;

import com.aldetro.photo.velronorGimbal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The remote control's update: the bundled image is read and split into its frames, and without
 * a bonded remote the update says there is no link (no model names a remote of its own).
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateRemoteActivityTest {
    @Test
    public void withoutABondedRemoteTheUpdateSaysNoLink() {
        ActivityController<UpdateRemoteActivity> screen = Robolectric.buildActivity(UpdateRemoteActivity.class).setup();
        UpdateRemoteActivity activity = screen.get();
        // 3000 bytes: three frames of up to 1056
        assertEquals(3, activity.frameCount);
        activity.findViewById(R.id.but_update).performClick();
        assertEquals(activity.getString(R.string.toast_no_link), ShadowToast.getTextOfLatestToast());
        screen.pause().stop().destroy();
    }
}
