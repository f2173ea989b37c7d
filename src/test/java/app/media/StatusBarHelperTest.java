package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/** The splash and base screens' status bar: the helper fits the device, and the window goes full screen under the cutout. */
@RunWith(RobolectricTestRunner.class)
public class StatusBarHelperTest {
    @Test
    public void helperFitsTheDeviceAndClearsTheBars() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        NotchUtils.navigationBarVisible = false;
        StatusBarHelper helper = new StatusBarHelper();
        helper.clearStatusBarStyle(screen);
        assertTrue(helper.impl instanceof DefaultWindowHelper);
        assertEquals(1, screen.getWindow().getAttributes().layoutInDisplayCutoutMode);
        int flags = screen.getWindow().getDecorView().getSystemUiVisibility();
        assertTrue((flags & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0 && (flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);

        ShadowBuild.setManufacturer("HUAWEI");
        StatusBarHelper huawei = new StatusBarHelper();
        huawei.initImpl();
        assertTrue(huawei.impl instanceof CutoutHandler);
    }
}
