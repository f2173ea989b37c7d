package com.aldetro.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.aldetro.photo.velronorGimbal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The remote control's update: the bundled image is read and split into its frames (FirmwareLoader's
 * task), and without a bonded remote the update says there is no link (no model names a remote of
 * its own).
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateRemoteActivityTest {
    @Test
    public void withoutABondedRemoteTheUpdateSaysNoLink() throws Exception {
        ActivityController<UpdateRemoteActivity> screen = Robolectric.buildActivity(UpdateRemoteActivity.class).setup();
        UpdateRemoteActivity activity = screen.get();
        // 3000 bytes: three frames of up to 1056
        assertEquals(3, activity.frameCount);
        // FirmwareLoader builds the frames off the main thread: frame 0 carries the image's first 1056 bytes
        for (int i = 0; i < 50 && activity.frameMessages == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, activity.frameMessages.size());
        byte[] chunk = activity.frameMessages.get("0").frames.get(0);
        byte[] image = new byte[11];
        activity.getAssets().open("velronor/20191031_Remote_Control_t1.bin").read(image);
        assertArrayEquals(image, java.util.Arrays.copyOfRange(chunk, 9, 20));
        activity.findViewById(R.id.but_update).performClick();
        assertEquals(activity.getString(R.string.toast_no_link), ShadowToast.getTextOfLatestToast());
        screen.pause().stop().destroy();
    }
}
