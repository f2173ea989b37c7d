package app.media;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The gimbal_lib upgrade's choice of the bundled image for the connected model. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FirmwareManagerTest {

    @Test
    public void eachModelGetsABundledImageAndAnUnknownOneKeepsThePath() throws Exception {
        for (int model = 1; model <= 3; model++) {
            FirmwareManager.selectFirmware(model);
            try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(FirmwareConfig.firmwarePath)) {
                byte[] image = in.readAllBytes();
                // the 32-byte trailer the upgrade reads: marker, then the three section sizes
                assertEquals("hohem", new String(image, image.length - 32, 5, "US-ASCII"));
            }
        }
        FirmwareManager.selectFirmware(7);
        assertEquals("velronor/MT_V1.004_t4_20190807.3vast", FirmwareConfig.firmwarePath);
    }
}
